package com.ixronor.videoplayer.tabSaver.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.ixronor.videoplayer.R

/**
 * The Message tab: starts a WhatsApp chat with the number the user types, without saving it as a
 * contact.
 */
class StartChatFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_start_chat, container, false)
        val editNumber = view.findViewById<EditText>(R.id.edit_number)
        view.findViewById<Button>(R.id.btn_start_chat).setOnClickListener {
            // The link takes the number in international form with digits only, e.g. "+1 555-0100"
            // gives "15550100".
            val number = editNumber.text.toString().replace(Regex("[^0-9]"), "")
            if (number.isEmpty()) {
                editNumber.error = getString(R.string.all_required)
                return@setOnClickListener
            }
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$number")))
        }
        return view
    }
}
