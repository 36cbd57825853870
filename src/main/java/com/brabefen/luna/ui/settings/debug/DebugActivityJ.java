package com.brabefen.luna.ui.settings.debug;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.brabefen.luna.databinding.ActivityDebugBinding;
import com.brabefen.luna.framework.BaseActivity;
import com.brabefen.luna.utils.AuResult;

/**
 * Java base of the debug screen. It inflates the debug layout and shows it, so the Kotlin subclass
 * finds its switches in {@link #binding} right after super.onCreate. The email-logs button hands
 * the upload to {@link #postLogs(Context)}, and the subclass reports back through
 * {@link #postLogsResult(AuResult)}.
 */
public abstract class DebugActivityJ extends BaseActivity {

    protected ActivityDebugBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDebugBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.buttonEmailLogs.setOnClickListener(view -> postLogs(this));
    }

    /**
     * Zips and uploads the app logs. The subclass does the work and calls postLogsResult.
     */
    protected void postLogs(@Nullable Context context) {
    }

    /**
     * Tells the user whether the log upload went through.
     */
    protected void postLogsResult(AuResult<?> result) {
        if (result instanceof AuResult.Success) {
            Toast.makeText(this, "Logs uploaded", Toast.LENGTH_SHORT).show();
        } else {
            Throwable error = result instanceof AuResult.Failure ? ((AuResult.Failure) result).getError() : null;
            String message = error != null && error.getMessage() != null ? error.getMessage() : "Log upload failed";
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }
}
