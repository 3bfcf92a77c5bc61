package com.newland.satrpos.starposmanager.module.me.headpic;

import com.newland.satrpos.starposmanager.base.BaseView;
import com.newland.satrpos.starposmanager.model.responsebean.ChangeHeadRspBean;

import java.util.Map;

/**
 * change head interface.
 */
public interface IChangeHeadView extends BaseView {
    /**
     * @return changed head bean
     * params.
     */
    Map<String, String> getHeadMap();

    /**
     * change head.
     */
    void changeHead(ChangeHeadRspBean bean);
}
