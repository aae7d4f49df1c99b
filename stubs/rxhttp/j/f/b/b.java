// Stand-in for RxHttp's cache mode enum, written from the app's calls (not the library's code).
package j.f.b;

public enum b {
    ONLY_NETWORK,
    REQUEST_NETWORK_FAILED_READ_CACHE
}
