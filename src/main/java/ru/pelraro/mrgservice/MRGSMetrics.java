package ru.pelraro.mrgservice;

/**
 * There is no metrics server in this project: a metric is written to the log.
 */
public class MRGSMetrics {

    public static void addMetric(int id, int value, int level, int objectId) {
        MRGSLog.v("MRGSMetrics addMetric id: " + id + " value: " + value + " level: " + level + " objectId: " + objectId);
    }
}
