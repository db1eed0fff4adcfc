package com.milavia.tv.fsnet.entity.play;

import com.milavia.tv.fsnet.entity.EntityBase;

import java.io.Serializable;

/**
 * 不带数据的返回
 */
public class FSBaseEntity extends EntityBase implements Serializable {
}
