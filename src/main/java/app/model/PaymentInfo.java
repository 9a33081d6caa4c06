/*
 * Holds the orderId, orderRef and payUrl strings that PaymentResponse.parsePaymentInfo copies from
 * a payment reply; each field stays null when its key is missing.
 */
package app.model;

public class PaymentInfo {
    public String orderId;
    public String orderRef;
    public String payUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderRef() {
        return orderRef;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
