package com.belleto.util.encoder;

import java.io.IOException;

/**
 *  Indicates that a request has been made to read past the
 *  end of a stream.
 */

public class CEStreamExhausted extends IOException {
}
