package encoding;

import encoders.EncodeException;
import encoders.EncodeTarget;
import encoders.Encoder;

public final class FallbackEncoder implements Encoder {

  public static final FallbackEncoder INSTANCE = new FallbackEncoder();

  /**
   * Every call throws; the message names the runtime class. A null object fails with
   * NullPointerException before the EncodeException is built.
   */
  @Override
  public void encode(Object object, EncodeTarget target) {
    throw new EncodeException(
        "Couldn't find encoder for type " + object.getClass().getCanonicalName());
  }
}
