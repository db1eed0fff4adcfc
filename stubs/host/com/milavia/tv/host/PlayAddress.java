package com.milavia.tv.host;

// Test helper (not the app's code): a video's play address from the P2P engine (stand-in), asked for as FSStreamer does.

import com.milavia.tv.fsnet.entity.PV.PVVideoEntityV5;
import com.milavia.tv.fsnet.entity.play.FSBaseEntityPlayVideoDecortor;
import com.milavia.tv.fsnet.rest.PV;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.obrilor.video.mobile.manage.Transfer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayAddress {
    /** The play task's infohash, the file's http address (PV) and the play URL the engine gave. */
    public final String infohash, http, url;

    /** Asks PV for the video's first file, then Transfer.playVideo for its play URL; the caller deletes the play task. */
    public PlayAddress(String videoId) {
        List<PVVideoEntityV5> pv = new ArrayList<>();
        PV.instance().getPlayVideo(videoId, new FSSubscriber<PVVideoEntityV5>() {
            @Override
            public void onSuccess(PVVideoEntityV5 entity) {
                pv.add(entity);
            }

            @Override
            public void onFailed(Throwable e) {
            }
        });
        Host.await(() -> !pv.isEmpty());
        FSBaseEntityPlayVideoDecortor play = new FSBaseEntityPlayVideoDecortor(pv.get(0).getMp4().get(0));
        List<String> urls = Collections.synchronizedList(new ArrayList<String>());
        Transfer.getInstance().playVideo(play.getInfohash(), play.getfInfoHash(), play.getFilename(), videoId,
                play.getFilesize(), -1, play.getName(), play.getFilename(), (hash, address) -> urls.add(address));
        Host.await(() -> !urls.isEmpty());
        infohash = play.getInfohash();
        http = play.getHttp();
        url = urls.get(0);
    }
}
