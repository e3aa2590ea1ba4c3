/*
 * Saves music and video queues and the currently playing item through the NixonDatabase DAO off
 * the main thread, then reports back through an optional listener on the main thread. Each method
 * starts its own coroutine in a new IO scope and returns at once, so callers get no job to wait on
 * or cancel and must rely on the callback. Two calls made back to back run in separate coroutines,
 * so their writes are not ordered against each other.
 */
package com.ixronor.videoplayer.core.database

import android.content.Context
import com.ixronor.videoplayer.interfaces.MusicIsPlayingListener
import com.ixronor.videoplayer.interfaces.MyListener
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.tabMusic.viewholder.VHMusic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QueueUpdater {
    companion object{
        fun insertMusicQueue(context: Context,list: List<ModelMusic>, myListener: MyListener?) {
            CoroutineScope(Dispatchers.IO).launch {
               // result is true only when the DAO insert and the success callback both finish; any
               // Exception thrown in the try makes it false, which then sends onFailure on the
               // main thread.
               var result = try {
                    NixonDatabase.getInstance(context).getDAO().addMusicQueue(list)
                   withContext(Dispatchers.Main) {
                       myListener?.onSuccess()
                   }
                   true
                } catch (e: Exception) {
                   false
                }
                if(!result){
                    withContext(Dispatchers.Main) {
                        myListener?.onFailure()
                    }

                }
            }}
        fun insertVideoQueue(context: Context,list: List<ModelVideo>, myListener: MyListener?) {
            CoroutineScope(Dispatchers.IO).launch {
                // Follows the same success and failure flow as the music queue, using the video
                // DAO insert.
                val result = try {
                    NixonDatabase.getInstance(context).getDAO().addVideoQueue(list)
                    withContext(Dispatchers.Main) {
                        myListener?.onSuccess()
                    }
                    true
                } catch (e: Exception) {
                    false
                }
                if(!result){
                    withContext(Dispatchers.Main) {
                        myListener?.onFailure()
                    }

                }
            }}

        /**
         * Marks item as playing, then passes holder back to the listener on the main thread so the
         * caller can update that row; a null holder is passed on as is, and a failure sends no
         * callback.
         */
        fun setIsPlaying(context: Context,item: ModelMusic, holder: VHMusic?,myListener: MusicIsPlayingListener?){
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    NixonDatabase.getInstance(context).getDAO().setPlaying(item)
                    withContext(Dispatchers.Main) {
                        myListener?.onSuccess(holder)
                    }

                }catch (e:Exception){
                    // failures are ignored
                }
            }
        }


        /**
         * Has no view holder, so the listener always receives null.
         */
        fun setIsPlaying(context: Context,item: ModelVideo, myListener: MusicIsPlayingListener?){
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    NixonDatabase.getInstance(context).getDAO().setPlaying(item)
                    withContext(Dispatchers.Main) {
                        myListener?.onSuccess(null)
                    }

                }catch (e:Exception){
                    // failures are ignored
                }
            }
        }
    }
}
