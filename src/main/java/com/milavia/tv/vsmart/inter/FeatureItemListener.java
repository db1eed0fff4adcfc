package com.milavia.tv.vsmart.inter;

/**
 * 专题listener
 *
 */
public interface FeatureItemListener {

}
