/*
 * Firebase object encoder for a zzsr value, shared through INSTANCE. The static block builds two
 * field descriptors, sourceLanguage and targetLanguage. Each carries a zzfc property whose zza
 * receives 1 and 2 respectively.
 */
package app.vision.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzsr;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class TranslationEncoder implements ObjectEncoder {
    public static final TranslationEncoder INSTANCE;
    public static final FieldDescriptor SOURCE_LANGUAGE_DESCRIPTOR;
    public static final FieldDescriptor TARGET_LANGUAGE_DESCRIPTOR;

    static {
        // Creating INSTANCE before the descriptors are built causes no problem, because the
        // implicit constructor does not read them.
        INSTANCE = new TranslationEncoder();
        FieldDescriptor.Builder builder = FieldDescriptor.builder("sourceLanguage");
        zzfc property = new zzfc();
        property.zza(1);
        // sourceLanguage gets 1, and targetLanguage below gets 2, matching the order the fields
        // are declared.
        SOURCE_LANGUAGE_DESCRIPTOR = builder.withProperty(property.zzb()).build();
        FieldDescriptor.Builder builder2 = FieldDescriptor.builder("targetLanguage");
        zzfc property2 = new zzfc();
        property2.zza(2);
        TARGET_LANGUAGE_DESCRIPTOR = builder2.withProperty(property2.zzb()).build();
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // A value that is not a zzsr, or a context that is not an ObjectEncoderContext, makes
        // these casts throw ClassCastException.
        zzsr event = (zzsr) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        // Always fails with a NullPointerException.
        throw null;
    }
}
