/*
 * Pauses the image loader while the user drags the chat list and resumes it when scrolling stops,
 * so image loading waits during touch scrolling.
 */
package cn.com.obdenex.android.forpublic.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

class Consult_ChatRoom$4
  extends RecyclerView.OnScrollListener
{
  final Consult_ChatRoom chatRoom;
  final ImageLoader imageLoader;

  Consult_ChatRoom$4(Consult_ChatRoom chatRoom, ImageLoader paramImageLoader)
  {
    this.chatRoom = chatRoom;
    this.imageLoader = paramImageLoader;
  }
  
  @Override
  public void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt)
  {
    switch (paramInt)
    {
    case 0: 
      imageLoader.resume();
      return;
    case 1: 
      imageLoader.pause();
      return;
    // Any other state, such as settling after a fling, leaves the loader as it was.
    default: 
      return;
    }
  }
}
