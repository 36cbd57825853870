/*
 * A FrameLayout toolbar that inflates its layout into itself and then applies a title, a menu icon
 * and a right icon from XML attributes. The right icon starts invisible unless XML supplies one;
 * only showRightMenuIcon makes it visible later, and setRightIcon alone does not. The other
 * methods change the bound views at runtime: title text and colour, icon tints, click callbacks,
 * enabled state, and the notification dot shown for the menu icon.
 */
package com.brabefen.luna.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.brabefen.luna.R
import com.brabefen.luna.databinding.OrchestratoolbarBinding

class OrchestraToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the views are
     * inflated and attached before init applies the attributes to them.
     */
    val binding = OrchestratoolbarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Values are resolved from attrs first, then from the theme style named by defStyleAttr,
        // then from defStyleRes.
        val attributes =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.OrchestraToolbar,
                defStyleAttr,
                defStyleRes
            )

        // Each hasValue check leaves the inflated layout's own title or icon in place when the
        // attribute is absent.
        if (attributes.hasValue(R.styleable.OrchestraToolbar_toolbar_title)) {
            binding.orchestraToolbarTitle.text =
                attributes.getText(R.styleable.OrchestraToolbar_toolbar_title)
        }
        if (attributes.hasValue(R.styleable.OrchestraToolbar_toolbar_menu_icon)) {
            val eventDrawable =
                attributes.getDrawable(R.styleable.OrchestraToolbar_toolbar_menu_icon)
            binding.orchestraToolbarMenu.setImageDrawable(eventDrawable)
        }
        if (attributes.hasValue(R.styleable.OrchestraToolbar_toolbar_right_icon)) {
            val eventDrawable =
                attributes.getDrawable(R.styleable.OrchestraToolbar_toolbar_right_icon)
            binding.rightView.setImageDrawable(eventDrawable)
        } else {
            binding.rightView.visibility = View.INVISIBLE
        }
        // The TypedArray is recycled only after every read, since it cannot be used after
        // recycling.
        attributes.recycle()
    }

    /**
     * Passing null clears the image. Visibility is not changed, so when XML gave no right icon, an
     * icon set here stays hidden until showRightMenuIcon is called.
     */
    fun setRightIcon(drawableResId: Drawable?) {
        binding.rightView.setImageDrawable(drawableResId)
    }

    fun setTitle(title: CharSequence?) {
        binding.orchestraToolbarTitle.text = title
    }

    fun setTitle(@StringRes resourceString: Int) {
        binding.orchestraToolbarTitle.setText(resourceString)
    }

    /**
     * Expects a colour value, whereas the icon tint setters below expect a colour resource id and
     * resolve it first.
     */
    fun setTitleColor(color: Int){
        binding.orchestraToolbarTitle.setTextColor(color)
    }

    /**
     * Resolves colorRes against this view's context and applies it to the icon as a colour filter.
     */
    fun setCustomRightIconColor(colorRes: Int) {
        binding.rightView.setColorFilter(ContextCompat.getColor(context, colorRes))
    }

    fun setCustomHamburgerIconColor(colorRes: Int) {
        binding.orchestraToolbarMenu.setColorFilter(ContextCompat.getColor(context, colorRes))
    }

    /**
     * Wraps the callback in a click listener. Null removes the listener.
     */
    fun setMenuClickListener(onMenuClick: (() -> Unit)?) {
        if (onMenuClick != null) {
            binding.orchestraToolbarMenu.setOnClickListener { onMenuClick.invoke() }
        } else binding.orchestraToolbarMenu.setOnClickListener(null)
    }

    fun setRightClickListener(onMenuClick: (() -> Unit)?) {
        if (onMenuClick != null) {
            binding.rightView.setOnClickListener { onMenuClick.invoke() }
        } else binding.rightView.setOnClickListener(null)
    }

    /**
     * The dot is toggled on the badge container with the menu icon as its target child.
     */
    fun showNotificationDot() {
        binding.orchestraToolbarBadge.setBadgeVisibilityForChild(
            binding.orchestraToolbarMenu,
            BadgeView.Visibility.VISIBLE
        )
    }

    fun hideNotificationDot() {
        binding.orchestraToolbarBadge.setBadgeVisibilityForChild(
            binding.orchestraToolbarMenu,
            BadgeView.Visibility.INVISIBLE
        )
    }

    fun showRightMenuIcon() {
        binding.rightView.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the layout.
     */
    fun hideRightMenuIcon() {
        binding.rightView.visibility = View.INVISIBLE
    }

    fun enableRightMenuIcon() {
        binding.rightView.isEnabled = true
    }

    /**
     * Disabling leaves the icon visible; only its enabled state changes.
     */
    fun disableRightMenuIcon() {
        binding.rightView.isEnabled = false
    }

    fun enableLeftMenuIcon() {
        binding.orchestraToolbarMenu.isEnabled = true
    }

    fun disableLeftMenuIcon() {
        binding.orchestraToolbarMenu.isEnabled = false
    }
}
