/*
 * Firebase object encoder for a zzgu value, shared through INSTANCE. The static block builds four
 * field descriptors, errorCode, isColdCall, imageInfo and detectorOptions. Each carries a zzfc
 * property whose zza is given 1 through 4, in declaration order.
 */
package app.vision.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode.zzfc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzgu;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class BarcodeScanEncoder implements ObjectEncoder {
    public static final BarcodeScanEncoder INSTANCE = new BarcodeScanEncoder();
    public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;
    public static final FieldDescriptor IS_COLD_CALL_DESCRIPTOR;
    public static final FieldDescriptor IMAGE_INFO_DESCRIPTOR;
    public static final FieldDescriptor DETECTOR_OPTIONS_DESCRIPTOR;

    static {
        // Each descriptor uses a fresh zzfc, so every field has its own property object and
        // number.
        FieldDescriptor.Builder builder = FieldDescriptor.builder("errorCode");
        zzfc property = new zzfc();
        property.zza(1);
        ERROR_CODE_DESCRIPTOR = builder.withProperty(property.zzb()).build();
        // isColdCall gets the number 2; the numbers rise by one for each field in the order
        // listed.
        FieldDescriptor.Builder builder2 = FieldDescriptor.builder("isColdCall");
        zzfc property2 = new zzfc();
        property2.zza(2);
        IS_COLD_CALL_DESCRIPTOR = builder2.withProperty(property2.zzb()).build();
        FieldDescriptor.Builder builder3 = FieldDescriptor.builder("imageInfo");
        zzfc property3 = new zzfc();
        property3.zza(3);
        IMAGE_INFO_DESCRIPTOR = builder3.withProperty(property3.zzb()).build();
        // detectorOptions is the last field and takes 4.
        FieldDescriptor.Builder builder4 = FieldDescriptor.builder("detectorOptions");
        zzfc property4 = new zzfc();
        property4.zza(4);
        DETECTOR_OPTIONS_DESCRIPTOR = builder4.withProperty(property4.zzb()).build();
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Either cast throws ClassCastException when handed an argument of the wrong type.
        zzgu event = (zzgu) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        // Always fails with a NullPointerException.
        throw null;
    }
}
