/*
 * A row with a left image, a title and a right check mark, inflated from layout_image_textview
 * into this layout. construct reads the XML attributes, inflates the layout, and then finds the
 * three views by child position, so the layout's children must stay in the order image, text,
 * check. Selecting the row shows the check mark and deselecting hides it. setLeftImage replaces
 * the left image with a circle-cropped picture loaded from a URL.
 */
package com.brabefen.luna.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.brabefen.luna.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CustomImageTextView extends ConstraintLayout {

    public Context context;
    public TextView titleText;
    public ImageView profileImage;
    public ImageView checkImage;

    public CustomImageTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        construct(context, attributeSet);
    }

    public void construct(Context context, AttributeSet attributeSet) {
        // Attributes are read by their position in the styleable array. The defaults are a blank
        // profile picture, a teal check, the left image shown, the right image hidden, and the row
        // enabled.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomImageTextView, 0, 0);

        final String titleText = typedArray.getString(5);
        final int leftImage = typedArray.getResourceId(4, R.drawable.ic_blank_profile);
        final int rightImage = typedArray.getResourceId(1, R.drawable.ic_check_teal);
        final boolean isLeftImageVisible = typedArray.getBoolean(3, true);
        final boolean isRightImageVisible = typedArray.getBoolean(2, false);
        final boolean isEnabled = typedArray.getBoolean(0, true);

        // Recycled before inflating, since every value is already copied into locals.
        typedArray.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_image_textview, this, true);

        this.titleText = (TextView) this.getChildAt(1);
        this.titleText.setText(titleText);

        // Must come after titleText is assigned, because the overridden setEnabled also enables or
        // disables the title.
        setEnabled(isEnabled);

        this.profileImage = (ImageView) this.getChildAt(0);
        this.profileImage.setImageDrawable(ContextCompat.getDrawable(context, leftImage));
        this.profileImage.setVisibility(isLeftImageVisible ? View.VISIBLE : View.GONE);

        this.checkImage = (ImageView) this.getChildAt(2);
        this.checkImage.setImageDrawable(ContextCompat.getDrawable(context, rightImage));
        this.checkImage.setVisibility(isRightImageVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }

    /**
     * Returns the text of the titleText view in this layout
     */
    public String getText() {
        return this.titleText.getText().toString();
    }

    /**
     * Sets the text of the titleText view in this layout
     */
    public void setText(CharSequence charSequence) {
        this.titleText.setText(charSequence);
    }

    /**
     * Sets the text for titleText from a string resource
     */
    public void setText(int id) {
        this.titleText.setText(id);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the state on to the title so it shows its enabled or disabled look; this requires
        // titleText to be set.
        super.setEnabled(enabled);
        this.titleText.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection overrides the visibility the right image was given in XML.
        this.checkImage.setVisibility(selected ? VISIBLE : GONE);
    }

    /**
     * Sets the left image thorugh a url string
     */
    public void setLeftImage(String imageUrl, @DrawableRes int placeHolderId) {
        // Shows the placeholder while loading and circle-crops the result; the image is made
        // visible even when the XML hid it.
        Glide.with(this.context)
                .load(imageUrl)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(placeHolderId)
                .into(this.profileImage);
        this.profileImage.setVisibility(View.VISIBLE);
    }
}
