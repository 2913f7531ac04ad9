/*
 * Runnable that stops the given CleanerService when run; it is used for the delayed stop.
 */
package com.obvivik.total.guardian.helper;

class ServiceStopper implements Runnable {
    final CleanerService service;

    ServiceStopper(CleanerService cleanerService) {
        this.service = cleanerService;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
