/*
 * A Retrofit converter whose two sides differ: fromBody decodes the response stream as JSON with
 * the given Gson. toBody builds a multipart form with one part per annotated String or TypedOutput
 * field. Read failures are wrapped in ConversionException and write failures become an
 * AssertionError.
 */
package com.valravio.android.network;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

/**
 * Converter that reads responses with GSON and writes requests as multipart bodies built from the
 * annotated fields of the object.
 */
public final class GsonBodyConverter implements Converter {
    private final Gson gson;
    
    public GsonBodyConverter(Gson gson) {
        this.gson = gson;
    }
    
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // UTF-8 is used only when the body has no MIME type. Otherwise the charset comes from
        // MimeUtil.parseCharset.
        String charset = "UTF-8";
        
        if (body.mimeType() != null) {
            charset = MimeUtil.parseCharset(body.mimeType());
        }
        
        InputStreamReader isr = null;
        
        try {
            isr = new InputStreamReader(body.in(), charset);
            return gson.fromJson(isr, type);
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (JsonParseException e) {
            throw new ConversionException(e);
        } finally {
            // Closing the reader also closes body.in(). An error on close is ignored so it cannot
            // replace the result or the exception already thrown.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
    
    /**
     * Builds parts only from the class's own declared fields, not inherited ones, that carry SerializedName;
     * part order follows reflection and is unspecified.
     */
    @Override
    public TypedOutput toBody(Object object) {
        try {
            MultipartTypedOutput output = new MultipartTypedOutput();
            
            for (Field field : object.getClass().getDeclaredFields()) {
                if (field.getAnnotation(SerializedName.class) != null) {
                    TypedOutput part = null;
                    
                    // Fields that are null, or hold another type such as a number, are left out of
                    // the form.
                    if (String.class.isInstance(field.get(object))) {
                        part = new TypedString((String) field.get(object));
                    } else if (TypedOutput.class.isInstance(field.get(object))) {
                        part = (TypedOutput) field.get(object);
                    }
                    
                    if (part != null) {
                        // The part is named by the annotation's value, not by the Java field name.
                        output.addPart(field.getAnnotation(SerializedName.class).value(), part);
                    }
                }
            }
            
            return output;
        } catch (Exception e) {
            // Any exception, including a reflective access failure, reaches callers as an Error
            // rather than a checked exception.
            throw new AssertionError(e);
        }
    }
}
