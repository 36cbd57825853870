/*
 * Inflates the remote factory reset loading-item layout and returns its root as the fragment's
 * view, without keeping the binding.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brabefen.luna.databinding.FragmentRemoteFactoryResetLoadingItemBinding
import com.brabefen.luna.ui.BaseFragment

class LoadingItemFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager attaches the returned view to the
        // container itself.
        val binding = FragmentRemoteFactoryResetLoadingItemBinding.inflate(layoutInflater, container, false)
        return binding.root
    }
}
