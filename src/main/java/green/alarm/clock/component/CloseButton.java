/*
 * Animates a small close button's background between a rest color and a hover color when the mouse
 * enters or leaves and when focus is gained or lost. Each animation is a Runnable registered with
 * CustomAnimation. On every run it moves the current color toward its target, and it removes
 * itself once it arrives or after a fixed number of steps. Starting one animation first removes
 * the previous one, so they never run together. The overridden setBackground records the rest
 * color, while the animations write through super.setBackground so fading leaves that color
 * unchanged.
 */
package green.alarm.clock.component;

import green.alarm.clock.animation.CustomAnimation;
import green.alarm.clock.animation.Interpolate;
import green.alarm.clock.utility.Painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * A small close button that animates its background on hover and focus.
 */
public class CloseButton extends JButton {
  /**
   * The animation registered most recently; it is removed whenever a new one starts.
   */
  private Runnable currentAnimation;
  private Color background = Painter.closeButtonGrayColor;
  @Override
  public void setBackground(Color c){
    background = c;
    super.setBackground(c);
  }
  /** Constructor */
  public CloseButton(){
    super.setBackground(background);
    setFont(new Font("Consolas", 1, 15));
    setForeground(new Color(255,255,255));
    setText("x");
    setBorderPainted(false);
    setContentAreaFilled(false);
    setMargin(new Insets(0, 14, 0, 14));
    setMaximumSize(new Dimension(41, 19));
    setMinimumSize(new Dimension(41, 19));
    setOpaque(true);
    setFocusPainted(false);
    setPreferredSize(new Dimension(41, 19));
    
    addFocusListener(new FocusListener(){
      public void focusGained(FocusEvent e) {   
        animateBrighter();
      }

      public void focusLost(FocusEvent e) {
        animateDarker();
      }
      
    });
    
    addMouseListener(new MouseAdapter(){
      @Override
      public void mousePressed(MouseEvent e){
        // The pressed color is set directly, leaving the stored rest color unchanged.
        CloseButton.super.setBackground(Painter.closeButtonPressedColor);
      }
      @Override
      public void mouseEntered(MouseEvent e){
        animateBrighter();
      }
      @Override
      public void mouseExited(MouseEvent e) {
        animateDarker();
      }
    });
  }
  
  private void animateBrighter(){
    CustomAnimation.remove(currentAnimation);
    currentAnimation = new Runnable(){
      int n = 0;
      @Override
      public void run() {
        Color target = Painter.closeButtonHoverColor;
        Color current = getBackground();
        CloseButton.super.setBackground(Interpolate.interpolate(current, target, 0.42));
        // Stops on reaching the target or, at the latest, on the 27th run, since n exceeds 25 only
        // after 26 earlier runs.
        if(target.equals(getBackground()) || (n++ > 25)){
                  CustomAnimation.remove(currentAnimation);
        }
      }
    };
    CustomAnimation.add(currentAnimation);
  }
  
  private void animateDarker(){
    CustomAnimation.remove(currentAnimation);
    currentAnimation = new Runnable(){
      int n = 0;
      @Override
      public void run() {
        Color target = background;
        Color current = getBackground();
        CloseButton.super.setBackground(Interpolate.interpolate(current, target, 0.42));
        if(target.equals(getBackground()) || (n++ > 25)){
                  CustomAnimation.remove(currentAnimation);
        }
      }
    };
    CustomAnimation.add(currentAnimation);
  }
}
