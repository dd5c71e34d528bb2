// Vertex shader shared by the SpriteBatch shaders (RenderUtils.loadShader). Uses the attribute and
// uniform names SpriteBatch binds: a_position, a_color, a_texCoord0 and u_projTrans.
attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoord0;

uniform mat4 u_projTrans;

varying vec4 v_color;
varying vec2 v_texCoords;

void main() {
    v_color = a_color;
    // SpriteBatch packs the colour into one float, which loses the lowest alpha bit; this
    // restores full alpha for 0xff.
    v_color.a = v_color.a * (255.0 / 254.0);
    v_texCoords = a_texCoord0;
    gl_Position = u_projTrans * a_position;
}
