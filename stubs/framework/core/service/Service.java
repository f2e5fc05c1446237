// Stand-in for framework.core.service.Service: a service that is started and stopped and hears the client's events.
package framework.core.service;

public interface Service extends a.a.c.d {

    void start();

    void stop();
}
