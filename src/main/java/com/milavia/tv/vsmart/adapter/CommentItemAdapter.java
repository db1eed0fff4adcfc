/*
 * Shows a list of comments, copying each incoming CommentItem into a CommentItem2 that also
 * carries a local "praised" flag, which starts false. getView inflates or reuses rows through a
 * ViewHolder and binds the user name, content, like count, reply label and relative date. It
 * registers the adapter itself as the click listener on the like icon, the content area and the
 * reply label, and tags each with the holder so onClick can reach the comment that row last
 * showed. A like or unlike is reported to VMIS, and the stored count and the row are changed in
 * place. Reply clicks go to the OnCommentReplyClick callback.
 */
package com.milavia.tv.vsmart.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavia.tv.fsnet.entity.VMIS.VMISCommentEntity.CommentItem;
import com.milavia.tv.fsnet.rest.VMIS;
import com.milavia.tv.image.FSImageLoader;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表的adapter
 */
public class CommentItemAdapter extends BaseAdapter implements View.OnClickListener {
   /**
    * Adapter-owned copies, not the caller's list. The constructor and addData append to it and
    * addItem inserts at the front. The praised flag exists only in these copies.
    */
   private List<CommentItem2> mComments = new ArrayList<CommentItem2>();
   private Context mContext;
   private OnCommentReplyClick mOnCommentReplyClick;
   /**
    * Shared by all rows, so only one like icon animates at a time. initAnim rebuilds both sets on
    * each like, and onClick cancels any running set first.
    */
   private AnimatorSet mPraiseSmallerAnim;
   private AnimatorSet mPraiseLargerAnim;
   /**
    * When true, getView hides the reply label. Only rows bound after setmIsReply is called see the
    * change.
    */
   private boolean mIsReply = false;


   /**
    * Iterates data directly, so data must be non-null; an empty list yields an empty adapter. Each
    * copy starts as not praised.
    */
   public CommentItemAdapter(Context context, List<CommentItem> data) {
      mContext = context;

      for (CommentItem ci : data) {
         CommentItem2 item = new CommentItem2();
         item.setPraise(false);
         item.setComment_id(ci.getComment_id());
         item.setContent(ci.getContent());
         item.setCtime(ci.getCtime());
         item.setLikenum(ci.getLikenum());
         item.setReplynum(ci.getReplynum());
         item.setUicon(ci.getUicon());
         item.setUname(ci.getUname());
         mComments.add(item);
      }

   }

   /**
    * Builds two chained 200 ms linear animations on the given icon. The larger set scales from 1
    * to 1.2, and when it ends it starts the smaller set, which scales back from 1.2 to 1 and then
    * sets the pressed drawable. Each call replaces both fields, so the icon from the latest call
    * is the one that animates.
    */
   private void initAnim(final ImageView praiseComment) {
      ObjectAnimator praiseAnimX2 = ObjectAnimator.ofFloat(praiseComment, "scaleX", 1.2f, 1f);
      ObjectAnimator praiseAnimY2 = ObjectAnimator.ofFloat(praiseComment, "scaleY", 1.2f, 1f);
      mPraiseSmallerAnim = new AnimatorSet();
      mPraiseSmallerAnim.setDuration(200);
      mPraiseSmallerAnim.setInterpolator(new LinearInterpolator());
      mPraiseSmallerAnim.playTogether(praiseAnimX2, praiseAnimY2);
      mPraiseSmallerAnim.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            praiseComment.setImageResource(R.drawable.mp_comment_praise_press1);
         }
      });

      ObjectAnimator praiseAnimX = ObjectAnimator.ofFloat(praiseComment, "scaleX", 1f, 1.2f);
      ObjectAnimator praiseAnimY = ObjectAnimator.ofFloat(praiseComment, "scaleY", 1f, 1.2f);
      mPraiseLargerAnim = new AnimatorSet();
      mPraiseLargerAnim.setDuration(200);
      mPraiseLargerAnim.setInterpolator(new LinearInterpolator());
      mPraiseLargerAnim.playTogether(praiseAnimX, praiseAnimY);
      mPraiseLargerAnim.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            // This chaining is what turns the two sets into a single grow-then-shrink pulse.
            mPraiseSmallerAnim.start();
         }
      });

   }

   @Override
   public int getCount() {
      return mComments != null ? mComments.size() : -1;
   }

   @Override
   public Object getItem(int position) {
      return mComments != null && position < mComments.size() ? mComments.get(position) : null;
   }

   @Override
   public long getItemId(int position) {
      // The position is used as the id, so ids shift when addItem inserts at index 0.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      // Inflates the row only once; later calls reuse the holder stored in the view's tag.
      if (convertView == null) {
         holder = new ViewHolder();
         convertView = LayoutInflater.from(mContext).inflate(
               R.layout.view_player_comment_item, parent, false);
         holder.commentHead = (ImageView) convertView.findViewById(R.id.comment_icon);
         holder.content = (TextView) convertView.findViewById(R.id.comment_content);
         holder.date = (TextView) convertView.findViewById(R.id.comment_date);
         holder.reply = (TextView) convertView.findViewById(R.id.comment_reply);
         holder.userName = (TextView) convertView.findViewById(R.id.comment_user_name);
         holder.deleteComment = (TextView) convertView.findViewById(R.id.delete_comment);
         holder.praiseComment = (ImageView) convertView.findViewById(R.id.praise_comment);
         holder.praiseNum = (TextView) convertView.findViewById(R.id.praise_num);
         holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.comment_content_layout);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }

      // bind data
      if (mComments != null && mComments.size() > 0 && position < mComments.size()) {
         CommentItem2 commentItem = mComments.get(position);
         if (commentItem != null) {
            FSImageLoader.displayPhoto(mContext, commentItem.getUicon(), holder.commentHead);
            if (!TextUtils.isEmpty(commentItem.getUname())) {
               holder.userName.setText(commentItem.getUname().trim());
            } else {
               holder.userName.setText("");
            }

            if (!TextUtils.isEmpty(commentItem.getContent())) {
               holder.content.setText(commentItem.getContent().trim());
            } else {
               holder.content.setText("");
            }

            // likenum is a numeric string, and parseInt throws on non-numeric text. "0" or "-3"
            // hides the count and stores "0" as its text. "12" shows StringUtil.getCommentNum(12).
            // An empty value hides the count but leaves whatever text the recycled row had.
            if (!TextUtils.isEmpty(commentItem.getLikenum())) {
               if (Integer.parseInt(commentItem.getLikenum()) <= 0) {
                  holder.praiseNum.setVisibility(View.INVISIBLE);
                  holder.praiseNum.setText("0");
               } else {
                  holder.praiseNum.setVisibility(View.VISIBLE);
                  holder.praiseNum.setText(StringUtil.getCommentNum(Integer.parseInt(commentItem.getLikenum())));
               }
            } else {
               holder.praiseNum.setVisibility(View.INVISIBLE);
            }

            // The icon is set on every bind because a recycled row may still show another
            // comment's state.
            if (commentItem.isPraise()) {
               holder.praiseComment.setImageResource(R.drawable.mp_comment_praise_press1);
            } else {
               holder.praiseComment.setImageResource(R.drawable.mp_conmmet_praise_default);
            }

            // The label is "回复" when replynum is empty or not positive; for example, "5" gives
            // "5条回复".
            String replay = "回复";
            if (!TextUtils.isEmpty(commentItem.getReplynum()) && Integer.parseInt(commentItem.getReplynum()) > 0) {
               replay = commentItem.getReplynum() + "条回复";
            }

            if (mIsReply) {
               holder.reply.setVisibility(View.GONE);
            } else {
               holder.reply.setVisibility(View.VISIBLE);
               holder.reply.setText(replay);
            }

            if (!TextUtils.isEmpty(commentItem.getCtime())) {
               holder.date.setText(StringUtil.getDateFromNow(commentItem.getCtime()));
            } else {
               holder.date.setText("");
            }

            // Links the row to its current item. All three click targets carry the holder, so
            // onClick always acts on the comment most recently bound to that row.
            holder.tag = commentItem;
            holder.praiseComment.setTag(holder);
            holder.praiseComment.setOnClickListener(this);

            holder.relativeLayout.setTag(holder);
            holder.relativeLayout.setOnClickListener(this);
            holder.reply.setTag(holder);
            holder.reply.setOnClickListener(this);


         }
      }
      return convertView;
   }

   @Override
   public void onClick(View v) {
      // Cancels any running animation first, because the sets are shared and initAnim is about to
      // overwrite them.
      if (v.getId() == R.id.praise_comment) {
         if (mPraiseLargerAnim != null && mPraiseLargerAnim.isRunning()) {
            mPraiseLargerAnim.cancel();
         }
         if (mPraiseSmallerAnim != null && mPraiseSmallerAnim.isRunning()) {
            mPraiseSmallerAnim.cancel();
         }
         ViewHolder holder = (ViewHolder) v.getTag();
         CommentItem2 comment = (CommentItem2) holder.tag;
         // Unlike path: likenum "3" becomes "2" and is shown, while "1" becomes "0" and the count
         // is hidden. This path parses likenum without a check, so an empty value would throw
         // here.
         if (comment.isPraise()) {
            // 取消点赞
            VMIS.instance().reportDelLike(comment.getComment_id(), "comment");
            holder.praiseComment.setImageResource(R.drawable.mp_conmmet_praise_default);
            int number = Integer.parseInt(comment.getLikenum());
            int newPraiseNum = number - 1;
            comment.setLikenum(String.valueOf(newPraiseNum));
            if (newPraiseNum <= 0) {
               holder.praiseNum.setVisibility(View.INVISIBLE);
            } else {
               holder.praiseNum.setText(StringUtil.getCommentNum(newPraiseNum));
            }
            comment.setPraise(false);
         } else {
            // 点赞
            VMIS.instance().reportLiked(comment.getComment_id(), "comment");
            holder.praiseComment.setImageResource(R.drawable.mp_comment_praise_press1);
            // Rebuilds the animations so they target this row's icon before starting them.
            initAnim(holder.praiseComment);
            mPraiseLargerAnim.start();
            int number = 0;
            // If the count is visible, the stored likenum is incremented. If it is hidden (a value
            // of 0 or none), the count starts from 0: number becomes 1, "1" is shown and likenum
            // is stored as "1".
            if (holder.praiseNum.getVisibility() != View.GONE && holder.praiseNum.getVisibility() != View.INVISIBLE) {
               int currentCount = Integer.parseInt(comment.getLikenum());
               number = currentCount + 1;
               holder.praiseNum.setText(StringUtil.getCommentNum(number));
            } else {
               holder.praiseNum.setVisibility(View.VISIBLE);
               holder.praiseNum.setText(String.format("%d", ++number));
            }
            comment.setLikenum(String.valueOf(number));
            comment.setPraise(true);
         }

      } else if (v.getId() == R.id.comment_reply) {
         ViewHolder holder = (ViewHolder) v.getTag();
         CommentItem2 comment = (CommentItem2) holder.tag;
         if (mOnCommentReplyClick != null) {
            // Any non-empty replynum other than "0" opens the reply detail. Otherwise the comment
            // has no replies yet, so a new reply is started.
            if (!TextUtils.isEmpty(comment.getReplynum()) && !comment.getReplynum().equals("0")) {
               mOnCommentReplyClick.onOpenReplyDetail(comment);
            } else {
               mOnCommentReplyClick.onReplay(comment);
            }

         }
      } else if (v.getId() == R.id.comment_content_layout) {
         // Tapping the content always opens the detail, whatever the reply count.
         ViewHolder holder = (ViewHolder) v.getTag();
         CommentItem2 comment = (CommentItem2) holder.tag;
         if (mOnCommentReplyClick != null) {
            mOnCommentReplyClick.onOpenReplyDetail(comment);
         }
      }
   }

   /**
    * Appends the copies and then refreshes the list. data must be non-null.
    */
   public void addData(List<CommentItem> data) {
      for (CommentItem ci : data) {
         CommentItem2 item = new CommentItem2();
         item.setPraise(false);
         item.setComment_id(ci.getComment_id());
         item.setContent(ci.getContent());
         item.setCtime(ci.getCtime());
         item.setLikenum(ci.getLikenum());
         item.setReplynum(ci.getReplynum());
         item.setUicon(ci.getUicon());
         item.setUname(ci.getUname());
         mComments.add(item);
      }
      notifyDataSetChanged();
   }


   /**
    * Puts the new comment at the top. The list is refreshed even when item is null.
    */
   public void addItem(CommentItem item) {
      if (item != null) {
         CommentItem2 item2 = new CommentItem2();
         item2.setPraise(false);
         item2.setComment_id(item.getComment_id());
         item2.setContent(item.getContent());
         item2.setCtime(item.getCtime());
         item2.setLikenum(item.getLikenum());
         item2.setReplynum(item.getReplynum());
         item2.setUicon(item.getUicon());
         item2.setUname(item.getUname());
         mComments.add(0, item2);
      }
      notifyDataSetChanged();
   }

   /**
    * CommentItem plus a praised flag that is kept only on the client and set by onClick.
    */
   public static class CommentItem2 extends CommentItem {
      private boolean isPraise = false;

      public boolean isPraise() {
         return isPraise;
      }

      public void setPraise(boolean isPraise) {
         this.isPraise = isPraise;
      }
   }

   /**
    * Holds the views of one row. tag holds the CommentItem2 currently bound to it, which is read
    * back in onClick.
    */
   private static class ViewHolder {
      private ImageView commentHead;
      private TextView userName;
      private TextView date;
      private TextView content;
      private TextView reply;
      private TextView deleteComment;
      private ImageView praiseComment;
      private TextView praiseNum;
      private Object tag;
      private RelativeLayout relativeLayout;
   }

   /**
    * 评论回复监听
    */
   public interface OnCommentReplyClick {
      /**
       * onReplay is called from the reply label when the comment has no replies. onOpenReplyDetail
       * is called when it has replies or when the content area is tapped.
       */
      void onReplay(CommentItem2 commentItem);

      void onOpenReplyDetail(CommentItem2 commentItem);
   }

   /**
    * If no listener is set, reply and content clicks are ignored.
    */
   public void setmOnCommentReplyClick(OnCommentReplyClick mOnCommentReplyClick) {
      this.mOnCommentReplyClick = mOnCommentReplyClick;
   }

   /**
    * Only stores the flag. The list is not refreshed here.
    */
   public void setmIsReply(boolean mIsReply) {
      this.mIsReply = mIsReply;
   }
}
