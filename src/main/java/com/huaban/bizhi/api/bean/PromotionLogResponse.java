/*
 * Empty response type with no fields, so it carries no data back.
 */
package com.huaban.bizhi.api.bean;

public class PromotionLogResponse {

}
