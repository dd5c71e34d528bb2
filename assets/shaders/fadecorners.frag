// Darkens the edges and corners of the tiled background (RenderUtils.FadeCorners).
//   proportions - width / height of the buffer being drawn
//   alphaCoef   - strength of the darkening, 0 = none, 1 = black at the very edge
//   fadeType    - 0: fade towards the left/right and top/bottom edges (rounded corners)
//                 1: fade towards the top/bottom edges only
#ifdef GL_ES
#define LOWP lowp
precision mediump float;
#else
#define LOWP
#endif

varying LOWP vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform float proportions;
uniform float alphaCoef;
uniform int fadeType;

// Width of the faded band, in units of the buffer's shorter side.
const float FADE_WIDTH = 0.22;

void main() {
    vec4 texColor = v_color * texture2D(u_texture, v_texCoords);

    // Distance to the nearest vertical and horizontal edges, measured in the same units on both
    // axes (the shorter side of the buffer is 1).
    float shortSide = min(proportions, 1.0);
    vec2 edge = min(v_texCoords, 1.0 - v_texCoords);
    vec2 dist = vec2(edge.x * proportions, edge.y) / max(shortSide, 0.0001);

    float light;
    if (fadeType == 1) {
        light = smoothstep(0.0, FADE_WIDTH, dist.y);
    } else {
        // Distance into the faded band on each axis; combined with length() so corners fade in a
        // rounded way and get darker than plain edges.
        vec2 band = max(vec2(FADE_WIDTH) - dist, 0.0) / FADE_WIDTH;
        light = 1.0 - clamp(length(band), 0.0, 1.0);
        light = light * light * (3.0 - 2.0 * light);
    }

    float shade = clamp(1.0 - alphaCoef * (1.0 - light), 0.0, 1.0);
    gl_FragColor = vec4(texColor.rgb * shade, texColor.a);
}
