/*
 * Firebase object encoder for a zzqp value, shared through INSTANCE. Its static block builds two
 * field descriptors, errorCode and durationMs. Each descriptor carries a zzfc property whose zza
 * receives 1 or 2, following the order in which the fields are declared.
 */
package app.vision.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzqp;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class BarcodeErrorEncoder implements ObjectEncoder {
    public static final BarcodeErrorEncoder INSTANCE = new BarcodeErrorEncoder();
    public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;
    public static final FieldDescriptor DURATION_MS_DESCRIPTOR;

    static {
        // The builder name is the field key, and the integer passed to zza is 1 for the first
        // descriptor and 2 for the second.
        FieldDescriptor.Builder builder = FieldDescriptor.builder("errorCode");
        zzfc property = new zzfc();
        property.zza(1);
        ERROR_CODE_DESCRIPTOR = builder.withProperty(property.zzb()).build();
        FieldDescriptor.Builder builder2 = FieldDescriptor.builder("durationMs");
        zzfc property2 = new zzfc();
        property2.zza(2);
        DURATION_MS_DESCRIPTOR = builder2.withProperty(property2.zzb()).build();
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // The casts throw ClassCastException if the value is not a zzqp or the context is not an
        // ObjectEncoderContext.
        zzqp event = (zzqp) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        // Always fails with a NullPointerException.
        throw null;
    }
}
