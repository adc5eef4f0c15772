package com.baidu.ar;

/** Stand-in for the Baidu AR SDK's engine callback: set-up, case and release events. */
public interface DuMixCallback {

    void onSetup(boolean success, DuMixInput input, DuMixOutput output);

    void onCaseCreate(boolean success, String casePath, String caseId);

    void onCaseDestroy();

    void onError(DuMixErrorType errorType, String message, String caseId);

    void onRelease();
}
