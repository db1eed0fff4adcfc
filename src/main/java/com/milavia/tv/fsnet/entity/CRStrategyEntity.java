package com.milavia.tv.fsnet.entity;

/**
 * PO V5 配置: uc
 */
public class CRStrategyEntity extends EntityBase {

    private String uc;

    public String getUc() {
        return uc;
    }
}
