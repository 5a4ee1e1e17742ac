/*
 * A traffic message of type EVENT. It holds one required event code, up to five optional codes, an
 * optional data string and its creation time in whole seconds, each in a field annotated with its
 * key; isRetryable reports false.
 */
package pl.zenteno.pogoda;

import pl.interia.iwamobilesdk.traffic.dataType.Type;

public class TrafficEvent extends BaseTrafficMessage implements TrafficItem {

    @Exported
    @JsonKey("Event_Data")
    private String eventData;
    /**
     * Field initializers run after the superclass constructor but before this constructor's body,
     * so getType is called here and yields EVENT.
     */
    @Exported
    @JsonKey("Msg_Type")
    private final String msgType = getType().name();
    @Exported
    @JsonKey("Timestamp")
    private final long timestamp = System.currentTimeMillis() / 1000L;
    @Exported
    @JsonKey("ec0")
    private final String eventCode0;
    @Exported
    @JsonKey("ec1")
    private String eventCode1;
    @Exported
    @JsonKey("ec2")
    private String eventCode2;
    @Exported
    @JsonKey("ec3")
    private String eventCode3;
    @Exported
    @JsonKey("ec4")
    private String eventCode4;
    @Exported
    @JsonKey("ec5")
    private String eventCode5;

    public TrafficEvent(String eventCode0, String... values) {
        this.eventCode0 = eventCode0;
        // Values past the fifth are ignored and missing ones stay null: two values fill ec1 and
        // ec2 only.
        int length = values.length;
        if (length > 0) {
            eventCode1 = values[0];
        }
        if (length > 1) {
            eventCode2 = values[1];
        }
        if (length > 2) {
            eventCode3 = values[2];
        }
        if (length > 3) {
            eventCode4 = values[3];
        }
        if (length > 4) {
            eventCode5 = values[4];
        }
        initialize();
    }

    @Override
    public Type getType() {
        return Type.EVENT;
    }

    @Override
    public boolean isRetryable() {
        return false;
    }

    public void setEventData(String str) {
        eventData = str;
    }
}
