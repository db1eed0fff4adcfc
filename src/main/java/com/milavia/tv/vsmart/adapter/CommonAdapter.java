/*
 * Feeds a RecyclerView with a mixed list of VMISVideoInfo rows placed between mHeaderCount header
 * slots and mFooterCount footer slots. Positions below mHeaderCount are headers, positions from
 * mHeaderCount up to mList.size()+mHeaderCount map to mList[position - mHeaderCount], and the rest
 * are footers. getItemViewType chooses a type from the page type for headers and from each item's
 * template string for content rows. onCreateViewHolder builds a matching custom widget, and
 * onBindViewHolder casts it back and passes it the item. The list is held by reference, so the
 * caller changes it and must keep the header and footer counts consistent with it.
 */
package com.milavia.tv.vsmart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.tv.fscommon.log.FSLogcat;
import com.milavia.tv.fsnet.entity.VMIS.Topic;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.autodownload.VMISVideoPregressInfo;
import com.milavia.tv.vsmart.fragment.CommonFragment;
import com.milavia.tv.vsmart.fragment.IClickListener;
import com.milavia.tv.vsmart.utils.HotAppExposureUtil;
import com.milavia.tv.vsmart.widget.DownLoadView;
import com.milavia.tv.vsmart.widget.FunLoadHint;
import com.milavia.tv.vsmart.widget.FunPtrHeader;
import com.milavia.tv.vsmart.widget.LastWatchView;
import com.milavia.tv.vsmart.widget.OldRadioView;
import com.milavia.tv.vsmart.widget.RadioView;
import com.milavia.tv.vsmart.widget.SportFeatureView;
import com.milavia.tv.vsmart.widget.SportTopicView;
import com.milavia.tv.vsmart.widget.TextLinkView;
import com.milavia.tv.vsmart.widget.TopicHeaderView;
import com.milavia.tv.vsmart.widget.TopicView;

import java.util.List;

public class CommonAdapter extends RecyclerView.Adapter<CommonViewHolder> {
   private static final String TAG = CommonAdapter.class.getSimpleName();
   /**
    * ITEM_TYPE_HEADER is also returned for the single row of an empty list, and for content rows
    * whose template matches no case, since the default view type is 0.
    */
   public static final int ITEM_TYPE_HEADER = 0;
   public static final int ITEM_TYPE_VIDEO = 1;
   public static final int ITEM_TYPE_TOPIC = 2;
   public static final int ITEM_TYPE_DOWNLOAD = 3;
   public static final int ITEM_TYPE_LAST_WATCH = 4;
   public static final int ITEM_TYPE_TEXT_LINK = 5;
   public static final int ITEM_TYPE_FOOTER = 6;
   public static final int ITEM_TYPE_LOADING_MORE = 7;
   public static final int ITEM_TYPE_UPDATE = 8;
   public static final int ITEM_TYPE_NO_DATA = 9;
   public static final int ITEM_TOPIC_HEADER = 10;
   public static final int ITEM_TYPE_STOPIC = 11;
   public static final int ITEM_TYPE_SVIDEO = 12;
   public static final int ITEM_TYPE_OLD_VIDEO = 13;

   private static final String TOPIC_TYPE_COM = "common";
   private static final String TOPIC_TYPE_CP = "cp";
   private static final String TOPIC_TYPE_TAG = "tag";

   private final CommonFragment mFragment;
   private final CommonFragment.PageType mPageType;
   private final Context mContext;
   /**
    * Held by reference. getItemCount reads its size on every call.
    */
   private final List<VMISVideoInfo> mList;
   private final LayoutInflater mInflater;
   private final IClickListener mOnClickListener;
   /**
    * The number of leading slots. setHeaderCount does not refresh the list.
    */
   private int mHeaderCount = 0;
   private int mFooterCount = 0;

   /**
    * When this is null, header positions are left unbound.
    */
   private Topic mTopic;  //专题头数据

   private int lastPosition = -1;
   private boolean useAnimation = true;

   public CommonAdapter(CommonFragment fragment, Context context, CommonFragment.PageType pageType,
                        IClickListener listener, List<VMISVideoInfo> list) {
      this.mContext = context;
      this.mFragment = fragment;
      this.mPageType = pageType;
      this.mList = list;
      mInflater = LayoutInflater.from(mContext);
      mOnClickListener = listener;
   }

   public int getHeaderCount() {
      return mHeaderCount;
   }

   public void setHeaderCount(int mHeaderCount) {
      this.mHeaderCount = mHeaderCount;
   }

   public int getFooterCount() {
      return mFooterCount;
   }

   public void setFooterCount(int mFooterCount) {
      this.mFooterCount = mFooterCount;
   }

   public void setHeaderData(Topic mTopic) {
      this.mTopic = mTopic;
   }

   /**
    * Each type gets its own widget, and header and footer share one inflated layout. An unmatched
    * type leaves v null, and RecyclerView.ViewHolder rejects a null item view with an exception.
    */
   @Override
   public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = null;
      switch (viewType) {
         case ITEM_TYPE_VIDEO:
            v = new RadioView(mFragment, mContext, mOnClickListener);
            break;
         case ITEM_TYPE_STOPIC:
            v = new SportFeatureView(mFragment, mContext, mOnClickListener);
            break;
         case ITEM_TYPE_TOPIC:
            v = new TopicView(mFragment, mContext, mOnClickListener);
            break;
         case ITEM_TOPIC_HEADER:
            v = new TopicHeaderView(mFragment, mContext, mOnClickListener);
            break;
         case ITEM_TYPE_DOWNLOAD:
            v = new DownLoadView(mFragment, mContext, mOnClickListener);
            break;
         case ITEM_TYPE_LAST_WATCH:
            v = new LastWatchView(mContext, mOnClickListener);
            break;
         case ITEM_TYPE_TEXT_LINK:
            v = new TextLinkView(mContext, mOnClickListener);
            break;
         // The view is created in code rather than inflated into parent, so it needs explicit
         // match-parent width.
         case ITEM_TYPE_LOADING_MORE:
            v = new FunPtrHeader(mContext);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            break;
         case ITEM_TYPE_SVIDEO:
            v = new SportTopicView(mFragment, mContext, mOnClickListener);
            break;
         // Both types use FunLoadHint; onBindViewHolder tells them apart by calling setNoData only
         // for ITEM_TYPE_NO_DATA.
         case ITEM_TYPE_UPDATE:
         case ITEM_TYPE_NO_DATA:
            v = new FunLoadHint(mContext);
            break;
         case ITEM_TYPE_OLD_VIDEO:
            v = new OldRadioView(mFragment, mContext, mOnClickListener);
            break;
         case ITEM_TYPE_HEADER:
         case ITEM_TYPE_FOOTER:
            v = mInflater.inflate(R.layout.recycler_header_view, parent, false);
            break;
         default:
            break;
      }

      return new CommonViewHolder(v);
   }


   @Override
   public void onBindViewHolder(CommonViewHolder holder, int position) {
      //直播和点播的数据显示
      if (mList.size() == 0) {
         return;
      }

      if (position < mHeaderCount && mTopic == null) {
         return;
      }

      // The cast is valid only when the slot was created as ITEM_TOPIC_HEADER, which
      // getItemViewType returns only on TOPIC_LIST pages.
      if (position < mHeaderCount && mTopic != null) { //专题头
         ((TopicHeaderView) holder.itemView).setHeaderData(mTopic);
      } else if (position < mList.size() + mHeaderCount) { //具体的Item的View，直播数据和专题数据集合
         // Indexes by the holder's layout position minus the headers. Footer positions fail the
         // check above and are not bound.
         final VMISVideoInfo vDetail = mList.get(holder.getLayoutPosition() - mHeaderCount);
         int type = this.getItemViewType(position);
         switch (type) {
            case ITEM_TYPE_VIDEO:
               final RadioView radioView = (RadioView) holder.itemView;
               radioView.setRadioData(vDetail);
               radioView.setTag(vDetail);
               // On VIDEO_LIST pages, each bind, including rebinding a row scrolled back into
               // view, passes the channel id and video id to addNew.
               if (mFragment.getPageType() == CommonFragment.PageType.VIDEO_LIST) {
                  HotAppExposureUtil.getInstance().addNew(mFragment.getPageChannelId(), vDetail.getVideo_id());
               }
               break;
            case ITEM_TYPE_STOPIC: {
               final SportFeatureView sportFeatureView = (SportFeatureView) holder.itemView;
               sportFeatureView.setSFeatureData(vDetail);
               break;
            }
            case ITEM_TOPIC_HEADER:
               final TopicHeaderView topicHeaderView = (TopicHeaderView) holder.itemView;
               break;
            case ITEM_TYPE_TOPIC: {
               final TopicView topicView = (TopicView) holder.itemView;
               // getVideoItemViewType returns ITEM_TYPE_TOPIC only when getInfo() is non-null, so
               // the block style read here has an object to come from.
               topicView.setTopicData(vDetail, vDetail.getInfo().getBlock_style());
               break;
            }
            case ITEM_TYPE_DOWNLOAD:
               final DownLoadView downLoadView = (DownLoadView) holder.itemView;
               // Items with the DOWNLOAD template must be VMISVideoPregressInfo instances, or this
               // cast throws.
               VMISVideoPregressInfo downloadInfo = (VMISVideoPregressInfo) vDetail;
               downLoadView.setDownloadData(downloadInfo);
               break;

            case ITEM_TYPE_LAST_WATCH:
               final LastWatchView lastWatchView = (LastWatchView) holder.itemView;
               lastWatchView.setData(vDetail);
               break;
            case ITEM_TYPE_TEXT_LINK:
               final TextLinkView textLinkView = (TextLinkView) holder.itemView;
               textLinkView.setTopicData(vDetail);
               break;
            case ITEM_TYPE_SVIDEO:
               final SportTopicView sportTopicView = (SportTopicView) holder.itemView;
               sportTopicView.setSTopicData(vDetail);
               break;
            case ITEM_TYPE_LOADING_MORE:
               FunPtrHeader loadMoreView = (FunPtrHeader) holder.itemView;
               loadMoreView.startAnimation();
               break;
            case ITEM_TYPE_UPDATE: {
               FunLoadHint loadHintView = (FunLoadHint) holder.itemView;
               if (!TextUtils.isEmpty(vDetail.getTitle())) {
                  loadHintView.setText(vDetail.getTitle());
               } else {
                  FSLogcat.e(TAG, "loadMoreView title is null");
               }
               break;
            }
            case ITEM_TYPE_NO_DATA: {
               FunLoadHint noDataView = (FunLoadHint) holder.itemView;
               noDataView.setNoData();
               if (!TextUtils.isEmpty(vDetail.getTitle())) {
                  noDataView.setText(vDetail.getTitle());
               } else {
                  FSLogcat.e(TAG, "loadMoreView title is null");
               }
               break;
            }
            case ITEM_TYPE_OLD_VIDEO:
               final OldRadioView oldRadioView = (OldRadioView) holder.itemView;
               oldRadioView.setRadioData(vDetail);
               oldRadioView.setTag(vDetail);
               if (mFragment.getPageType() == CommonFragment.PageType.VIDEO_LIST) {
                  HotAppExposureUtil.getInstance().addNew(mFragment.getPageChannelId(), vDetail.getVideo_id());
               }
               break;
            default:
               break;
         }


      }
   }

   @Override
   public int getItemViewType(int position) {
      // && binds tighter than ||, so this reads (empty list and position 0) or (header slot on a
      // VIDEO_LIST page). For example, with an empty list, no headers and one footer, getItemCount
      // is 1, and position 0 is a header rather than a footer.
      if (mList.size() == 0 && position == 0 || position < mHeaderCount && CommonFragment.PageType.VIDEO_LIST.equals(mPageType)) {
         return ITEM_TYPE_HEADER;
      } else if (position < mHeaderCount && CommonFragment.PageType.TOPIC_LIST.equals(mPageType)) {
         return ITEM_TOPIC_HEADER;
      } else if (position >= mList.size() + mHeaderCount) {
         return ITEM_TYPE_FOOTER;
      } else {
         // Headers are handled only on VIDEO_LIST and TOPIC_LIST pages. On other page types,
         // mHeaderCount must stay 0, or a header position would reach this line with a negative
         // index.
         VMISVideoInfo vd = mList.get(position - mHeaderCount);
         if (vd != null && !TextUtils.isEmpty(vd.getTemplate())) {
            // A null item, an empty template or an unmatched template falls through to super,
            // which returns 0, the header type. Such a row then shows the header layout and
            // nothing is bound to it.
            VMISVideoInfo.Template template = VMISVideoInfo.Template.getTemplate(vd.getTemplate());
            switch (template) {
               case STOPIC:
                  return ITEM_TYPE_STOPIC;
               case VIDEO:
               case MEDIA:
                  return getVideoItemViewType(vd);
               case SVIDEO:
               case SMEDIA:
                  return ITEM_TYPE_SVIDEO;
               case WATCH_POINT:
                  return ITEM_TYPE_LAST_WATCH;
               case DOWNLOAD:
                  return ITEM_TYPE_DOWNLOAD;
               case TEXTLINK:
                  return ITEM_TYPE_TEXT_LINK;
               case LOADING_MORE:
                  return ITEM_TYPE_LOADING_MORE;
               case UPDATE:
                  return ITEM_TYPE_UPDATE;
               case NO_MORE_DATA:
                  return ITEM_TYPE_NO_DATA;
               default:
                  break;
            }
         }

         return super.getItemViewType(position);
      }
   }

   /**
    * 获取视频 cell 的模版类型
    */
   private int getVideoItemViewType(VMISVideoInfo vd) {
      // An item with getInfo() is a topic block. Otherwise only the "TitTop" and "TitTopTag"
      // styles pick the old layout, and every other style, null included, uses RadioView.
      if (vd.getInfo() != null) {
         return ITEM_TYPE_TOPIC;
      } else {
         if (TextUtils.equals(vd.getStyle(), "TitBon") || TextUtils.equals(vd.getStyle(), "TitBonTag")) {
            return ITEM_TYPE_VIDEO;
         } else if (TextUtils.equals(vd.getStyle(), "TitTop") || TextUtils.equals(vd.getStyle(), "TitTopTag")) {
            return ITEM_TYPE_OLD_VIDEO;
         } else {
            return ITEM_TYPE_VIDEO;
         }
      }
   }

   @Override
   public void onViewDetachedFromWindow(CommonViewHolder holder) {
      super.onViewDetachedFromWindow(holder);
      // Cancels a running view animation on detach, so a recycled view does not carry it into its
      // next position.
      if (holder.itemView.getAnimation() != null) {
         holder.itemView.getAnimation().cancel();
      }
   }

   /**
    * Lowers lastPosition by one and clamps it at 0; for example, 0 goes to -1 and is then reset to
    * 0.
    */
   public void onDelete(int position) {
      this.lastPosition--;
      if (lastPosition <= 0) {
         lastPosition = 0;
      }
   }

   @Override
   public int getItemCount() {
      // The footer slots are counted whether or not the list has items.
      return mList == null ? 0 : mList.size() + mHeaderCount + mFooterCount;
   }

   /**
    * Only sets lastPosition, the same counter that onDelete lowers; useAnimation is not touched.
    */
   public void setUseAnimation(int lastPosition) {
      this.lastPosition = lastPosition;
   }
}
