/*
 * Sends a payload as a PriorityEvent through one of two writers chosen by config.mode. A nonzero
 * mode always uses protoEncoder. Mode 0 uses jsonEncoder, which exists only when
 * EncodingRegistry.SUPPORTED contains a "json" TableSpec. Both providers are built once in the
 * constructor from the same transformer, and their writers are fetched in send.
 */
package unnamed;

import android.content.Context;

public final class PriorityEventSender implements EventSink {

   public final EventConfig config;
   /**
    * Stays null when "json" is not supported, in which case send does nothing for mode 0.
    */
   public LazyProvider jsonEncoder;
   public final LazyProvider protoEncoder;

   public PriorityEventSender(Context context, EventConfig config) {
    this.config = config;
    EncodingRegistry registry = EncodingRegistry.DEFAULT;
    // Bootstrap is initialised with the context before its instance is fetched for the
    // transformer.
    Bootstrap.initialize(context);
    EventTransformer transformer = Bootstrap.instance().transformer(registry);

    if (EncodingRegistry.SUPPORTED.contains(new TableSpec("json"))) {
      jsonEncoder = new LazyProvider(new ConverterFactory(2, transformer));
    }

    protoEncoder = new LazyProvider(new ConverterFactory(3, transformer));
  }

  @Override
  public void send(ResourceHelper payload) {
    EventWriter eventWriter;
    TransportPriority transportPriority;
    // The mode picks the writer and is also passed to formatLogBytes, so each writer receives
    // bytes formatted for its own mode.
    int i = this.config.mode;

    if (i != 0) {
      eventWriter = (EventWriter) this.protoEncoder.get();
      PriorityEvent priorityEvent;
      // A nonzero payload value is sent at DEFAULT priority, and zero is sent at VERY_LOW.
      if (payload.value != 0) {
        byte[] bytes = payload.formatLogBytes(i);
        transportPriority = TransportPriority.DEFAULT;
        priorityEvent = new PriorityEvent(bytes, transportPriority);
      } else {
        byte[] bytes = payload.formatLogBytes(i);
        transportPriority = TransportPriority.VERY_LOW;
        priorityEvent = new PriorityEvent(bytes, transportPriority);
      }
      eventWriter.write(priorityEvent);
    } else {
      LazyProvider lazy = this.jsonEncoder;
      // Without a JSON writer, a mode-0 payload is dropped silently, and nothing is written or
      // thrown.
      if (lazy != null) {
        eventWriter = (EventWriter) lazy.get();
        PriorityEvent priorityEvent;
        if (payload.value != 0) {
          byte[] bytes = payload.formatLogBytes(i);
          transportPriority = TransportPriority.DEFAULT;
          priorityEvent = new PriorityEvent(bytes, transportPriority);
        } else {
          byte[] bytes = payload.formatLogBytes(i);
          transportPriority = TransportPriority.VERY_LOW;
          priorityEvent = new PriorityEvent(bytes, transportPriority);
        }
        eventWriter.write(priorityEvent);
      }
    }
  }
}
