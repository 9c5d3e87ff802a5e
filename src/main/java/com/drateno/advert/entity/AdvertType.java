/*
 * The five ad formats: interstitial, video, banner, splash and native.
 */
package com.drateno.advert.entity;

public enum AdvertType {
    Interstitial, Video, Banner, Splash, Native
}
