/*
 * Lets the user change the numeric passcode and toggle fingerprint login. A passcode change needs
 * all three fields filled, the old value equal to the stored passcode, and the new value equal to
 * the confirmation. Only then is the new value stored and the fields cleared. The switch writes
 * its state to storage on every change.
 */
package com.ixronor.videoplayer.privateFolder

import android.os.Bundle
import android.text.TextUtils
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.MediaBaseActivity
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.databinding.ActivityPrivateFolderSettingsBinding

class PrivateFolderSettings : MediaBaseActivity() {
    lateinit var binding: ActivityPrivateFolderSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivateFolderSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnChangePasscode.setOnClickListener {
            if (!TextUtils.isEmpty(binding.editOldPasscode.text) && !TextUtils.isEmpty(binding.editNewPasscode.text) &&
                !TextUtils.isEmpty(binding.editConfirmPasscode.text)) {
                val passcode = NixonUtils.getPasscode(this)
                // The values are compared as Ints, so an entry of "0123" matches a stored 123.
                val old = binding.editOldPasscode.text.toString().toInt()
                val new = binding.editNewPasscode.text.toString().toInt()
                val confirm = binding.editConfirmPasscode.text.toString().toInt()
                // The old passcode is checked first. On a mismatch only that field shows an error,
                // and the confirmation check is skipped.
                if (passcode != old) {
                    binding.editOldPasscode.error = getString(R.string.title_error)
                    return@setOnClickListener
                }
                if (new != confirm) {
                    binding.editConfirmPasscode.error = getString(R.string.title_error)
                    return@setOnClickListener
                }
                NixonUtils.storePasscode(this, new)
                NixonUtils.showToast(this, R.string.success)
                binding.editOldPasscode.text.clear()
                binding.editNewPasscode.text.clear()
                binding.editConfirmPasscode.text.clear()
            } else {
                NixonUtils.showToast(this, R.string.all_required)
            }
        }

        binding.swFingerprint.setOnCheckedChangeListener { view, isChecked ->
            NixonUtils.storeFingerPrintLogin(this, isChecked)
        }
        // The listener is attached before this assignment, so setting the initial state may fire
        // it and write the same stored value back.
        binding.swFingerprint.isChecked = NixonUtils.getFingerPrintLogin(this)
    }
}
