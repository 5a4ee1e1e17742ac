/*
 * Gson data holder for a device report. Each public field is mapped by @SerializedName to the JSON
 * key shown, so renaming a Java field leaves the wire format unchanged, while editing an
 * annotation string changes the key. The class has no logic; values come from whatever code fills
 * the fields. Inline comments group the fields into device, location, connection, app-list,
 * battery and app details.
 */
package pl.zenteno.pogoda;

import com.google.gson.annotations.SerializedName;

public class DeviceInfoPayload {
    // Device
    @SerializedName("advertisingID")
    public String advertisingId;
    @SerializedName("phoneInfo_board")
    public String board;
    @SerializedName("phoneInfo_brand")
    public String brand;
    @SerializedName("phoneInfo_device")
    public String device;
    @SerializedName("phoneInfo_fingerprint")
    public String fingerprint;
    @SerializedName("phoneInfo_host")
    public String host;
    @SerializedName("phoneInfo_id")
    public String phoneId;
    @SerializedName("phoneInfo_model")
    public String model;
    @SerializedName("phoneInfo_manufacture")
    public String manufacture;
    @SerializedName("phoneInfo_version_release")
    public String versionRelease;
    @SerializedName("phoneInfo_version_incremental")
    public String versionIncremental;
    /**
     * int fields serialize as JSON numbers and are 0 when never set. Unset String fields stay
     * null, and Gson omits null fields unless serializeNulls is enabled.
     */
    @SerializedName("phoneInfo_version_sdk")
    public int versionSdk;
    @SerializedName("phoneInfo_sdk")
    public int sdk;
    @SerializedName("phoneInfo_imei")
    public String imei;
    @SerializedName("phoneInfo_language")
    public String language;

    // Location info
    @SerializedName("location_lat")
    public String locationLat;
    /**
     * Coordinates are carried as strings rather than numbers, so they appear quoted in the JSON.
     */
    @SerializedName("location_lon")
    public String locationLon;
    @SerializedName("location_type")
    public String locationType;

    // connection info
    @SerializedName("connection_type")
    public String connectionType;
    @SerializedName("developer_id")
    public String developerId;
    @SerializedName("phoneInfo_operator_name")
    public String operatorName;
    @SerializedName("phoneInfo_sim_opertor")
    public String simOperator;
    @SerializedName("mnc")
    public String mnc;
    @SerializedName("mcc")
    public String mcc;
    /**
     * The cell fields are ints, so an unset value goes out as 0 rather than being left out.
     */
    @SerializedName("bts_lac")
    public int btsLac;
    @SerializedName("bts_cellid")
    public int btsCellId;

    // active & installed apps
    @SerializedName("active_apps")
    public String activeApps;
    @SerializedName("installed_apps")
    public String installedApps;

    // battery info
    @SerializedName("batteryLevel")
    public int batteryLevel;
    @SerializedName("batteryScale")
    public int batteryScale;
    @SerializedName("batteryCharging")
    public int batteryCharging;

    // app info
    @SerializedName("app_name")
    public String appName;
    @SerializedName("app_version")
    public int appVersion;
    @SerializedName("library_version_code")
    public int libraryVersionCode;

    @SerializedName("rodo")
    public String rodo;
}
