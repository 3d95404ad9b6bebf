package green.alarm.clock.component.properties;

public interface Movable {

    /**
     * In this method you might show or remove property objects used for
     * displaying the indication DRAG IT or something like that.
     */
    public void paintDragMarker(boolean b);
}
