package com.milavia.tv.vsmart.utils;

import com.milavia.tv.fsdb.entity.MyCollection;
import com.milavia.tv.fsdb.entity.PersonLike;
import com.milavia.tv.fsdb.entity.PlayHistory;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendItemEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISRecommendListEntity;
import com.milavia.tv.fsnet.entity.VMIS.VMISVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频数据与本地库实体之间的转换
 */
public class FSDataUtil {

    public static MyCollection videoInfoToCollection(VMISVideoInfo info) {
        MyCollection collection = new MyCollection();
        collection.setTopic_Id(info.getTopic_id());
        collection.setMis_vid(info.getMis_vid());
        collection.setVideo_id(info.getVideo_id());
        collection.setTitle(info.getTitle());
        collection.setStill(info.getStill());
        collection.setPlaynum(info.getPlaynum());
        collection.setDuration(toInt(info.getDuration()));
        collection.setTemplate(info.getTemplate());
        collection.setTopic_desc(info.getTopic_desc());
        collection.setStp(info.getStp());
        collection.setComment_num(info.getComment_num());
        collection.setTag(info.getTag());
        collection.setShareUrl(info.getShare());
        return collection;
    }

    public static MyCollection videoInfo2Collection(VMISVideoInfo info) {
        return videoInfoToCollection(info);
    }

    public static PersonLike videoInfo2PersonLike(VMISVideoInfo info) {
        PersonLike like = new PersonLike();
        like.setId(info.getMis_vid());
        return like;
    }

    public static List<VMISVideoInfo> collectionToVMISVideoInfo(List<MyCollection> collections) {
        List<VMISVideoInfo> list = new ArrayList<>();
        for (MyCollection c : collections) {
            list.add(videoInfo(c.getTemplate(), c.getMis_vid(), c.getVideo_id(), c.getTitle(), c.getStill(),
                    c.getPlaynum(), "" + c.getDuration(), c.getTopic_Id(), c.getTopic_desc(), c.getStp(),
                    c.getComment_num(), c.getShareUrl()));
        }
        return list;
    }

    public static List<VMISVideoInfo> historyToVMISVideoInfo(List<PlayHistory> histories) {
        List<VMISVideoInfo> list = new ArrayList<>();
        for (PlayHistory h : histories) {
            list.add(videoInfo(h.getType(), h.getMis_vid(), h.getVideo_id(), h.getSubtitle(), h.getStill(),
                    h.getPlaynum(), "" + h.getDuration(), h.getTopic_id(), h.getTopic_desc(), h.getStp(),
                    h.getComment_num(), h.getShareUrl()));
        }
        return list;
    }

    /**
     * 推荐块展开为视频列表, 每条带上所属块的信息(首条显示块标题, 末条显示"更多")
     */
    public static List<VMISVideoInfo> RecommendListToVMISVideoInfoList(List<VMISRecommendListEntity> blocks) {
        List<VMISVideoInfo> list = new ArrayList<>();
        for (VMISRecommendListEntity block : blocks) {
            List<VMISRecommendItemEntity> items = block.getVideos();
            for (int i = 0; items != null && i < items.size(); i++) {
                VMISRecommendItemEntity item = items.get(i);
                VMISVideoInfo info = videoInfo(item.getTemplate(), item.getMis_vid(), item.getVideo_id(),
                        item.getTitle(), item.getStill(), item.getPlaynum(), item.getDuration(),
                        block.getTopic_id(), item.getTopic_desc(), item.getStp(), item.getComment_num(), null);
                info.setTopic_name(block.getName());
                info.setStyle(item.getStyle());
                info.setTag(item.getTag());
                VMISVideoInfo.VMISRecVideoInfo rec = new VMISVideoInfo.VMISRecVideoInfo();
                rec.setName(block.getName());
                rec.setIcon(block.getIcon());
                rec.setSign(block.getSign());
                rec.setIs_subscribe(block.getIs_subscribe());
                rec.setBlock_style(block.getBlock_style());
                rec.setBlockid(block.getBlockid());
                rec.setTopic_id(block.getTopic_id());
                rec.setTemplate(item.getTemplate());
                rec.setMis_vid(item.getMis_vid());
                rec.setVideo_id(item.getVideo_id());
                rec.setTitle(item.getTitle());
                rec.setStill(item.getStill());
                rec.setLikenum(item.getLikenum());
                rec.setPlaynum(item.getPlaynum());
                rec.setComment_num(item.getComment_num());
                rec.setDuration(item.getDuration());
                rec.setStp(item.getStp());
                rec.setTopic_desc(item.getTopic_desc());
                rec.setStyle(item.getStyle());
                rec.setTag(item.getTag());
                rec.setIs_top_show(i == 0);
                rec.setIs_bottom_show(i == items.size() - 1);
                info.setInfo(rec);
                list.add(info);
            }
        }
        return list;
    }

    private static VMISVideoInfo videoInfo(String template, String misVid, String videoId, String title, String still,
                                           String playnum, String duration, String topicId, String topicDesc,
                                           String stp, String commentNum, String share) {
        VMISVideoInfo info = new VMISVideoInfo();
        info.setTemplate(template);
        info.setMis_vid(misVid);
        info.setVideo_id(videoId);
        info.setTitle(title);
        info.setStill(still);
        info.setPlaynum(playnum);
        info.setDuration(duration);
        info.setTopic_id(topicId);
        info.setTopic_desc(topicDesc);
        info.setStp(stp);
        info.setComment_num(commentNum);
        info.setShare(share);
        return info;
    }

    public static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
