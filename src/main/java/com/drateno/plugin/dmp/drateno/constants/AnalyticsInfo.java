/*
 * Holds one analytics record as plain strings, one field per column of the local events table, so
 * AnalyticsDb.insert reads it field by field and AnalyticsDb.queryAll fills it from a cursor.
 * AnalyticsReporter builds two kinds of record. Event rows set the session, timestamp, device id,
 * event id, event data, channel and client version. Launch rows set the device and app fields plus
 * terminal, and leave event id and event data null. Any field left unset stays null and is bound
 * as SQL NULL on insert.
 */
package com.drateno.plugin.dmp.drateno.constants;

public class AnalyticsInfo {

    /**
     * The declaration order matches the table's column order and the positional bind and read
     * indexes in AnalyticsDb, from sessionId at 0 to androidId at 17; keep all three aligned when
     * adding a field.
     */
    private String sessionId;
    /**
     * Decimal text of a time value: event rows use CommonUtils.currentTimeMillis(), and launch
     * rows use whatever the caller passed.
     */
    private String timestamp;
    private String eventId;
    /**
     * JSON object text built from the event's parameter map; the uploader parses it back into a
     * JSONObject, so it must stay valid JSON.
     */
    private String eventData;
    private String channel;
    private String clientVersion;
    /**
     * Set to "event" or "launch" by AnalyticsReporter; the uploader encodes any value other than
     * "event" as a launch.
     */
    private String eventType;
    /**
     * String form of NetworkUtils.getNetworkType, filled for launch rows; it is stored in the
     * table but not put into the upload body.
     */
    private String network;
    private String deviceId;
    /**
     * JSON object text holding the launch's terminal uuid under sessionid and its duration; it is
     * parsed again when uploaded.
     */
    private String terminal;
    private String bundleId;
    private String deviceName;
    private String phoneVersion;
    private String osVersion;
    private String os;
    private String androidGaid;
    private String androidImei;
    private String androidId;

    public String getAndroidId() {
        return androidId;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getChannel() {
        return channel;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEventData() {
        return eventData;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public String getAndroidGaid() {
        return androidGaid;
    }

    public String getAndroidImei() {
        return androidImei;
    }

    public String getNetwork() {
        return network;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Prints debug text using the column-style key names in an order different from the fields,
     * with timestamp unquoted.
     */
    @Override
    public String toString() {
        return "AnalyticsInfo{" +
                "sessionid='" + sessionId + '\'' +
                ", timestamp=" + timestamp +
                ", eventid='" + eventId + '\'' +
                ", event_data='" + eventData + '\'' +
                ", channel='" + channel + '\'' +
                ", client_version='" + clientVersion + '\'' +
                ", event_type='" + eventType + '\'' +
                ", device_id='" + deviceId + '\'' +
                ", os='" + os + '\'' +
                ", os_version='" + osVersion + '\'' +
                ", phone_version='" + phoneVersion + '\'' +
                ", device_name='" + deviceName + '\'' +
                ", bundle_id='" + bundleId + '\'' +
                ", network='" + network + '\'' +
                ", android_gaid='" + androidGaid + '\'' +
                ", android_imei='" + androidImei + '\'' +
                ", android_id='" + androidId + '\'' +
                ", terminal='" + terminal + '\'' +
                '}';
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setAndroidGaid(String androidGaid) {
        this.androidGaid = androidGaid;
    }

    public void setAndroidImei(String androidImei) {
        this.androidImei = androidImei;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
