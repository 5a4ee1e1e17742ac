package pl.zenteno.pogoda;

/**
 * The annotation values are the keys used on the wire. Renaming a field leaves its key unchanged,
 * while editing the annotation changes the output.
 */
public class DeviceInfoPayload {
    // Device
    @JsonName("advertisingID")
    public String advertisingId;
    /**
     * The keys must be kept exactly as written, spelling included, since the receiver matches on
     * them.
     */
    @JsonName("phoneInfo_board")
    public String board;
    @JsonName("phoneInfo_brand")
    public String brand;
    @JsonName("phoneInfo_device")
    public String device;
    @JsonName("phoneInfo_fingerprint")
    public String fingerprint;
    @JsonName("phoneInfo_host")
    public String host;
    @JsonName("phoneInfo_id")
    public String phoneId;
    @JsonName("phoneInfo_model")
    public String model;
    @JsonName("phoneInfo_manufacture")
    public String manufacture;
    @JsonName("phoneInfo_version_release")
    public String versionRelease;
    @JsonName("phoneInfo_version_incremental")
    public String versionIncremental;
    /**
     * int fields that are never set are sent as 0, not omitted. String fields default to null.
     */
    @JsonName("phoneInfo_version_sdk")
    public int versionSdk;
    @JsonName("phoneInfo_sdk")
    public int sdk;
    @JsonName("phoneInfo_imei")
    public String imei;
    @JsonName("phoneInfo_language")
    public String language;

    // Location info
    @JsonName("location_lat")
    public String locationLat;
    @JsonName("location_lon")
    public String locationLon;
    @JsonName("location_type")
    public String locationType;

    // connection info
    @JsonName("connection_type")
    public String connectionType;
    @JsonName("developer_id")
    public String developerId;
    @JsonName("phoneInfo_operator_name")
    public String operatorName;
    @JsonName("phoneInfo_sim_opertor")
    public String simOperator;
    @JsonName("mnc")
    public String mnc;
    @JsonName("mcc")
    public String mcc;
    @JsonName("bts_lac")
    public int btsLac;
    @JsonName("bts_cellid")
    public int btsCellId;

    // active & installed apps
    @JsonName("active_apps")
    public String activeApps;
    @JsonName("installed_apps")
    public String installedApps;

    // battery info
    @JsonName("batteryLevel")
    public int batteryLevel;
    @JsonName("batteryScale")
    public int batteryScale;
    @JsonName("batteryCharging")
    public int batteryCharging;

    // app info
    @JsonName("app_name")
    public String appName;
    @JsonName("app_version")
    public int appVersion;
    @JsonName("library_version_code")
    public int libraryVersionCode;

    @JsonName("rodo")
    public String rodo;
}
