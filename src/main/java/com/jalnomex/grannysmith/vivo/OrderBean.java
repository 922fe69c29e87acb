/*
 * Immutable value object for one pay order; VivoSign.createPayInfo copies every field, plus the
 * role's roleId and roleName, into the signed pay request.
 */
package com.jalnomex.grannysmith.vivo;

/**
 * One order for the union SDK's pay, as PayUtil builds it.
 */
public class OrderBean {
    final String cpOrderNumber;
    final String extInfo;
    final String notifyUrl;
    /**
     * Kept as text and put into the request unchanged.
     */
    final String orderAmount;
    final String productName;
    final String productDesc;
    /**
     * Only roleId and roleName of this role are read when the request is built.
     */
    final RoleInfoBean roleInfoBean;

    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount,
                     String productName, String productDesc, RoleInfoBean roleInfoBean) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfoBean = roleInfoBean;
    }
}
