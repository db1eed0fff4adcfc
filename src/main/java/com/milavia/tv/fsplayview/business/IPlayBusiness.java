/*
 * Contract between a play view and its business logic. The view hands over its control objects,
 * the play view and a data object, then calls initUI. After that it passes control events to
 * processMessage or processMessageEx and calls close when the activity is destroyed.
 */
package com.milavia.tv.fsplayview.business;

import com.milavia.tv.fsplayview.BasePlayView;
import com.milavia.tv.fsplayview.control.BaseViewControl;

/**
 * 播放view 业务接口
 */
public interface IPlayBusiness {

    void setTopBarControl(BaseViewControl topBarControl);

    void setLeftBarControl(BaseViewControl leftBarControl);

    void setRightBarControl(BaseViewControl rightBarControl);

    void setFootBarControl(BaseViewControl footBarControl);

    void setCenterControl(BaseViewControl centerControl);

    void setLoadingControl(BaseViewControl loadingControl);

    void setErrorControl(BaseViewControl errorControl);

    void setMobileControl(BaseViewControl mobileControl);

    void setPlayDoneControl(BaseViewControl doneControl);

    /**
     * 初始化ui
     */
    void initUI();

    /**
     * 处理消息 ，一般处理
     */
    void processMessage(int what, Object value);

    /**
     * 处理消息，特殊处理
     */
    void processMessageEx(int what, Object value);

    /**
     * activity 销毁调用
     */
    void close();

    /**
     * The data type depends on the implementation; MediaPlayBusiness casts it to PlayData, so any
     * other type fails there.
     */
    void setData(Object data);

    /**
     * Implementations may ignore views of a type they do not handle; MediaPlayBusiness keeps only
     * FunPlayView.
     */
    void setPlayView(BasePlayView playView);
}
