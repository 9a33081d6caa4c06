package ai.infinity.game.api.result;

/**
 * Result of an SDK call, Please refer to TGResponseCode
 */

public final class TGResult {

    /**
     * Set only by Builder.build and true exactly when the code equals TGResponseCode.SUCCEED (0).
     * It is not recomputed if mResponseCode is reassigned later.
     */
    public boolean isSuccessful;

    public int mResponseCode;

    public String mDebugMessage;

    /**
     * Gets The identification number of the current results
     * @return The identification number of the current results
     */
    public int getResponseCode() {
        return mResponseCode;
    }

    /**
     * Gets The text message of the current results
     * @return The text message of the current results
     */
    public String getDebugMessage() {
        return mDebugMessage;
    }

    /**
     * Whether the response code is TGResponseCode.SUCCEED
     * @return Success return true, otherwise false
     */
    public boolean isSuccessful(){
        return this.isSuccessful;
    }

    /**
     * Creator of TGResult, build the class
     * @return New builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public String mDebugMessage;
        public int mResponseCode;
        /**
         * Private, so instances come only from TGResult.newBuilder.
         */
        private Builder(){
        }

        /**
         * Build this class
         * @return Class instance
         */
        public TGResult build(){
            TGResult result = new TGResult();
            result.mResponseCode = mResponseCode;
            result.mDebugMessage = mDebugMessage;
            // A builder whose code was never set keeps the int default 0, which is SUCCEED, so it
            // builds a successful result. The debug message then stays null.
            if(result.mResponseCode == TGResponseCode.SUCCEED){
                result.isSuccessful = true;
            }
            return result;
        }

        /**
         * The information given here can be tested with TGDebugMessages
         * @param msg The result's debug message
         * @return This builder
         */
        public Builder setDebugMessage(String msg){
            this.mDebugMessage = msg;
            return this;
        }

        /**
         * The status code given here can be tested with TGResponseCode
         * @param code The result's identifier
         * @return This builder
         */
        public Builder setResponseCode(int code){
            this.mResponseCode = code;
            return this;
        }
    }
}
