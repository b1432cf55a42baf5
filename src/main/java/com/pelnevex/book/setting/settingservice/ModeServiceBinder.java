/*
 * Applies incoming service calls directly to the owning ModeSetService, storing the callback in
 * its client field and clearing its polling flag.
 */
package com.pelnevex.book.setting.settingservice;

final class ModeServiceBinder extends ModeServiceStub {
    
    final ModeSetService service;

    ModeServiceBinder(ModeSetService service) {
        this.service = service;
    }

    public final void registerClient(ModeClient client) {
        service.client = client;
    }

    public final void stopPolling() {
        service.polling = false;
    }
    
}
