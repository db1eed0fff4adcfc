/*
 * Adds nothing to EntityBase; it carries only the shared status, code, message and cache fields.
 */
package com.milavia.tv.fsnet.entity;

public class FSFiledownloadEntity extends EntityBase {
}
