/*
 * Holds one purchase order's details as a mutable bean: every field is public and also has a plain
 * getter and setter, so writing through either path changes the same value. Nothing is validated
 * or converted on the way in or out. Amounts and times stay as text, and checked is the only
 * numeric field.
 */
package ai.infinity.game.api.bean.pay;

public class OrderInfo {

    public String orderId;
    public String orderRef;
    public String sku;
    /**
     * Kept as text, so any arithmetic or rounding must happen wherever the value is parsed;
     * nothing here checks its format.
     */
    public String amount;
    public String currency;
    public String status;
    /**
     * The creation, payment and cancellation times are plain strings with no format enforced, and
     * any of them may stay null.
     */
    public String createTime;
    public String payTime;
    public String cancelTime;
    public String env;
    /**
     * An int rather than a boolean; a new instance holds 0 until setChecked or a direct assignment
     * changes it.
     */
    public int checked;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderRef() {
        return orderRef;
    }

    public String getSku() {
        return sku;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getEnv() {
        return env;
    }

    public int getChecked() {
        return checked;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
