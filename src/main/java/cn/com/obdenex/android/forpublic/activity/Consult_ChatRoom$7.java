/*
 * Handles the two buttons of a confirmation dialog shown over the chat room. One button finishes
 * the trade and the other only closes the dialog, and each logs its own tracking dot. Finishing
 * goes through ChatPresenter.confirmTradeFinish. Its callback then either hands off to the
 * light-trade room or reloads the trade detail, and in both cases it broadcasts an order event.
 */
package cn.com.obdenex.android.forpublic.activity;

import android.content.Intent;
import android.widget.Toast;

import cn.com.obdenex.android.forpublic.Custom.BaseDialog;
import cn.com.obdenex.android.forpublic.Event.OrderEvent;
import cn.com.obdenex.android.forpublic.Presenter.ChatPresenter;
import cn.com.obdenex.android.forpublic.Utils.DotRecordUtil;

import org.greenrobot.eventbus.EventBus;

class Consult_ChatRoom$7
  implements BaseDialog.DialogClick
{
  final Consult_ChatRoom chatRoom;

  Consult_ChatRoom$7(Consult_ChatRoom chatRoom, BaseDialog paramBaseDialog, String tradeId)
  {
    this.chatRoom = chatRoom;
    this.dialog = paramBaseDialog;
    this.tradeId = tradeId;
  }

  final BaseDialog dialog;
  final String     tradeId;

  @Override
  public void OnNegationClick()
  {
    DotRecordUtil.getInstance().sendBaiDot(chatRoom, "SubEnd", "");
    dialog.dismiss();
    // State 7 blocks completion: the dialog closes and a short toast explains why, and no finish
    // request is sent.
    if (chatRoom.state == 7)
    {
      Toast.makeText(this.chatRoom, "该订单处于退款状态，无法完成", 0).show();
    }
    else ChatPresenter.confirmTradeFinish(chatRoom, tradeId, chatRoom.isDelayTime, (result) -> {
      // Light-trade values 1 and 2 open LightTrade_ChatRoom with the trade id and create time and
      // close this screen; any other value stays here and refreshes the trade detail.
      if ((this.chatRoom.chatMessage.getLightTrade() == 1) || (this.chatRoom.chatMessage.getLightTrade() == 2)) {
        this.chatRoom.startActivity(new Intent(this.chatRoom, LightTrade_ChatRoom.class).putExtra("tradeId", this.tradeId).putExtra("createTime", this.chatRoom.createTime));
        this.chatRoom.finish();
      } else {
        this.chatRoom.getTradeDetail(this.tradeId, 0);
      }
      // Posted after either branch, with event code 3 and the trade id.
      EventBus.getDefault().post(new OrderEvent(3, this.tradeId));
    });
  }

  @Override
  public void OnPositionClick()
  {
    dialog.dismiss();
    DotRecordUtil.getInstance().sendBaiDot(this.chatRoom, "CanEnd", "");
  }
}
