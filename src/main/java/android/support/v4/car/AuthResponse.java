/*
 * Holds an authentication reply and turns its success flag and error code into a numeric check
 * result.
 */
package android.support.v4.car;

public class AuthResponse extends BaseResponse {
    public String userId;
    public String enabledFlag;
    public String statusCode;
    public String appId;
    public String message = "";
    public String timestamp;
    public String nonce;
    public String token;
    public String signature;

    public boolean isEnabled() {
        // Only the exact string "1" counts as enabled.
        return "1".equals(enabledFlag);
    }

    /**
     * Returns 1 on success with a failed user check, 3 for APPKEY_ERROR, and 2 otherwise.
     */
    public int checkResult() {
        if (success) {
            return KeyVerifier.verify(userId) ? 2 : 1;
        } else {
            if ("APPKEY_ERROR".equals(errorCode)) {
                return 3;
            }
            return 2;
        }
    }

    /**
     * 状态码为空时返回 "0"
     */
    public String getStatusCode() {
        if (statusCode == null) {
            return "0";
        }
        return statusCode;
    }

}
