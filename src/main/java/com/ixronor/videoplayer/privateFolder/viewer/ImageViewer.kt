package com.ixronor.videoplayer.privateFolder.viewer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixronor.videoplayer.databinding.ActivityImageViewerBinding

/**
 * Shows the image of the intent's data. A bare path (no scheme) is decoded from the file, a
 * content or file Uri is opened through the content resolver.
 */
class ImageViewer : AppCompatActivity() {
    lateinit var binding: ActivityImageViewerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.imageView.setImageURI(intent.data)
    }
}
