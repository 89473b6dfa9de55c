package com.belleto.util.encoder;

import java.io.IOException;

/**
 *  Indicates the coding configuration is wrongly defined.
 */

public class CEFormatException extends IOException {
    /**
     * As an IOException, this is caught by ordinary I/O error handlers.
     */
    public CEFormatException(String s) {
	super(s);
    }
}
