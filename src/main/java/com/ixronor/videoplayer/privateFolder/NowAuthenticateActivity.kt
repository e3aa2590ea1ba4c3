package com.ixronor.videoplayer.privateFolder

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.MediaBaseActivity
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.databinding.ActivityAddPasscodeBinding
import com.ixronor.videoplayer.databinding.ActivityPrivateAuthenticateNowBinding

/**
 * Asks for the private folder's passcode; the right one opens PrivateFolderActivity. With no
 * passcode stored (-1) the user sets one first.
 */
class NowAuthenticateActivity : MediaBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (NixonUtils.getPasscode(this) == -1) {
            showAddPasscode()
        } else {
            showAuthenticate()
        }
    }

    private fun showAuthenticate() {
        val binding = ActivityPrivateAuthenticateNowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.editPasscode.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        binding.editPasscode.imeOptions = EditorInfo.IME_ACTION_DONE

        // The entry is checked when the keyboard's done action is pressed.
        binding.editPasscode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_DONE) return@setOnEditorActionListener false
            val entered = binding.editPasscode.text.toString().toIntOrNull()
            if (entered != null && entered == NixonUtils.getPasscode(this)) {
                openPrivateFolder()
            } else {
                binding.editPasscode.error = getString(R.string.wrong_passcode)
                binding.editPasscode.text?.clear()
            }
            true
        }
    }

    private fun showAddPasscode() {
        val binding = ActivityAddPasscodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.editNewPasscode.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        binding.editConfirmPasscode.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD

        binding.btnChangePasscode.setOnClickListener {
            if (TextUtils.isEmpty(binding.editNewPasscode.text) || TextUtils.isEmpty(binding.editConfirmPasscode.text)) {
                NixonUtils.showToast(this, R.string.all_required)
                return@setOnClickListener
            }
            val new = binding.editNewPasscode.text.toString().toInt()
            val confirm = binding.editConfirmPasscode.text.toString().toInt()
            if (new != confirm) {
                binding.editConfirmPasscode.error = getString(R.string.title_error)
                return@setOnClickListener
            }
            NixonUtils.storePasscode(this, new)
            NixonUtils.showToast(this, R.string.success)
            openPrivateFolder()
        }

        binding.swFingerprint.isChecked = NixonUtils.getFingerPrintLogin(this)
        binding.swFingerprint.setOnCheckedChangeListener { _, isChecked ->
            NixonUtils.storeFingerPrintLogin(this, isChecked)
        }
    }

    private fun openPrivateFolder() {
        startActivity(Intent(this, PrivateFolderActivity::class.java))
        finish()
    }
}
