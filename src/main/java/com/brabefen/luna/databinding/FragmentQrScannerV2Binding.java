/*
 * Gives typed access to the seven child views of the fragment_qr_scanner_v2 layout under a
 * ConstraintLayout root. Among them are a CameraX PreviewView, a BarcodeOverlay, a ComposeView and
 * a ScrollView alongside plain text and image views. inflate builds the tree and calls bind, and
 * bind looks up each view by id in order, constructing the object only when none is missing.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.setup.barcode2.BarcodeOverlay;

public final class FragmentQrScannerV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PreviewView barcodeScanPreview;

  /**
   * The view at this id must be a BarcodeOverlay or a subclass of it; otherwise bind fails with
   * ClassCastException.
   */
  @NonNull
  public final BarcodeOverlay barcodeScanPreviewOverlay;

  @NonNull
  public final TextView barcodeScanningInstructions;

  @NonNull
  public final TextView cannotScanBarcodeLink;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView sampleQrCodeImage;

  @NonNull
  public final ScrollView scrollView;

  /**
   * All fields are final and assigned once here, so swapping a view later means binding a new
   * instance.
   */
  public FragmentQrScannerV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView barcodeScanPreview, @NonNull BarcodeOverlay barcodeScanPreviewOverlay,
      @NonNull TextView barcodeScanningInstructions, @NonNull TextView cannotScanBarcodeLink,
      @NonNull ComposeView composeView, @NonNull ImageView sampleQrCodeImage,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.barcodeScanPreview = barcodeScanPreview;
    this.barcodeScanPreviewOverlay = barcodeScanPreviewOverlay;
    this.barcodeScanningInstructions = barcodeScanningInstructions;
    this.cannotScanBarcodeLink = cannotScanBarcodeLink;
    this.composeView = composeView;
    this.sampleQrCodeImage = sampleQrCodeImage;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrScannerV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params and no attachment; the caller adds getRoot()
    // wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrScannerV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater so the same root goes to bind either way; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_qr_scanner_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrScannerV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If barcodeScanPreview and barcodeScanPreviewOverlay resolve but barcodeScanningInstructions
    // does not, the break leaves id at R.id.barcodeScanningInstructions and the four later lookups
    // never run.
    missingId: {
      id = R.id.barcodeScanPreview;
      PreviewView barcodeScanPreview = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanPreview == null) {
        break missingId;
      }

      id = R.id.barcodeScanPreviewOverlay;
      BarcodeOverlay barcodeScanPreviewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanPreviewOverlay == null) {
        break missingId;
      }

      id = R.id.barcodeScanningInstructions;
      TextView barcodeScanningInstructions = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanningInstructions == null) {
        break missingId;
      }

      id = R.id.cannotScanBarcodeLink;
      TextView cannotScanBarcodeLink = ViewBindings.findChildViewById(rootView, id);
      if (cannotScanBarcodeLink == null) {
        break missingId;
      }

      // Ids here mix camel case and snake case; compose_view and scroll_view still map to the
      // camel-case fields composeView and scrollView.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.sampleQrCodeImage;
      ImageView sampleQrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (sampleQrCodeImage == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new FragmentQrScannerV2Binding((ConstraintLayout) rootView, barcodeScanPreview,
          barcodeScanPreviewOverlay, barcodeScanningInstructions, cannotScanBarcodeLink,
          composeView, sampleQrCodeImage, scrollView);
    }
    // The message is built from the resource name, so it names the layout id rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
