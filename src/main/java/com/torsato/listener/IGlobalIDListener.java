package com.torsato.listener;

public interface IGlobalIDListener {
    /**
     * @param id the id kept on this device, or null when none has been fetched yet
     */
    void onResult(String id);
}
