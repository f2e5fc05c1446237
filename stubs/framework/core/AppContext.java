// Stand-in for framework.core.AppContext: the realtime client under the name the service hub builds it with.
package framework.core;

public class AppContext extends a.a.b_2 {
}
