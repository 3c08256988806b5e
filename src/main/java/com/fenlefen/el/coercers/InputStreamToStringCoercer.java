/*
 * Drains an InputStream into a String. canConvertFrom accepts InputStream and its subtypes, and
 * convert checks the value, copies every byte into memory in 2048-byte chunks, then decodes them.
 * Read failures are traced and rethrown unchecked.
 */
package com.fenlefen.el.coercers;

import com.fenlefen.el.SelectorCoercion;
import com.fenlefen.trace.Trace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamToStringCoercer
        implements SelectorCoercion<String> {


    public boolean canConvertFrom(Class<?> fromType) {

        return InputStream.class.isAssignableFrom(fromType);
    }

    public String convert(Object fromValue, Class<String> toType) {

        if (fromValue == null) {
            throw new IllegalArgumentException("InputStreamToStringCoercer: Cannot coerce a null object.");
        }
        else if (!(fromValue instanceof InputStream)) {
            throw new IllegalArgumentException("InputStreamToStringCoercer: Cannot coerce an object of type " + fromValue.getClass() + "to an InputStream.");
        }

        try {

            final InputStream requestIs = (InputStream) fromValue;
            // The stream's whole content is held in this buffer before any decoding happens.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            final int BYTES_TO_READ = 2048;
            byte[] buf = new byte[BYTES_TO_READ];
            int r;
            // read returns -1 only at end of stream, so the loop blocks until the source is
            // exhausted, and each chunk writes just the r bytes actually read.
            while((r = requestIs.read(buf, 0, BYTES_TO_READ)) > -1)
                os.write(buf, 0, r);
            // toString decodes the collected bytes with the platform's default charset.
            return os.toString();
        } catch (IOException caught) {
            Trace.error(caught);
            // A read failure is traced and rethrown unchecked, keeping the original as cause.
            throw new RuntimeException(caught);
        }

    }

}
