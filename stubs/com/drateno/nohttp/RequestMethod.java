/*
 * Stand-in for the NoHttp library, which no registry serves: the HTTP methods a request may use.
 */
package com.drateno.nohttp;

public enum RequestMethod {
    GET, POST
}
