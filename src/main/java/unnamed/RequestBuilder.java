/*
 * Base for request builders whose subclasses supply the name, the mode and the codec steps.
 * buildRequest wraps an object and request type into a config message and sets its numeric mode
 * from the mode's ordinal. Ordinals 0, 3 and 4 also copy the builder's name in. Ordinals 1 and 2
 * leave the name unset.
 */
package unnamed;

public abstract class RequestBuilder {

    public abstract RequestBuilder withConfig(RequestConfig config);


    public abstract ConfigMessage decode(EncodedTarget target, ConfigMessage configMessage);


    public abstract ConfigMessage encode(EncodedTarget target, ConfigMessage configMessage);

    public abstract RequestMode getMode();


    public abstract String getName();


    public final ConfigMessage buildRequest(Object object, RequestType type) {
        ConfigMessage configMessage = new ConfigMessage(object, type);
        // Mapping by ordinal: 0 to 3, 1 to 2, 2 to 1, 3 to 5, 4 to 4.
        switch (this.getMode().ordinal()) {
            case 0:
                configMessage.mode = 3;
                configMessage.name = getName();
                return configMessage;
            case 1:
                configMessage.mode = 2;
                return configMessage;
            case 2:
                configMessage.mode = 1;
                return configMessage;
            case 3:
                configMessage.mode = 5;
                configMessage.name = getName();
                return configMessage;

            case 4:
                configMessage.mode = 4;
                configMessage.name = getName();
                return configMessage;

        }
        // Any other ordinal is handed to the internal error report, and null is returned if that
        // call comes back.
        int flags = InternalFlags.value;
        Errors.internalError("Internal error: this code path should never get executed");
        return null;
    }
}
